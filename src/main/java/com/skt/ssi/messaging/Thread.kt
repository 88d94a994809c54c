/*
 * Optional thid and pthid values, serialized under a message's ~thread key.
 */
package com.skt.ssi.messaging

data class Thread(
    val thid: String? = null,
    val pthid: String? = null
)
