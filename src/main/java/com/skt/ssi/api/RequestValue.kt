/*
 * Pairs a request referent with whether its value is revealed.
 */
package com.skt.ssi.api

data class RequestValue(val referent: String, val revealed: Boolean)
