/*
 * Holds a problem code and description; catalog is optional and defaults to null.
 */
package com.skt.ssi.api

data class ProblemReport(
    val code: String,
    val desc: String,
    val catalog: String? = null
)
