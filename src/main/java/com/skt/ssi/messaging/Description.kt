/*
 * Holds a required code plus optional English text for it.
 */
package com.skt.ssi.messaging

data class Description(
    val code: String,
    val en: String? = null
)
