package com.skt.ssi.api

/**
 * Represents an attribute to share with verifier
 */
data class RequestAttribute(val name: String, val restrictions: List<Restriction>, val concealable: Boolean)
