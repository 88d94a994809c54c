package com.skt.ssi.api

/**
 * Represents requested presentation preview for holder to choose from its wallet
 */
data class RequestPreview(val referent: String, val name: String, val value: String, val credDefId: String, val concealable: Boolean, val credId: String)
