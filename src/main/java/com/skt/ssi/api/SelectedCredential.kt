package com.skt.ssi.api

/**
 * Represents selection of holder's credential record to be used in proof
 */
data class SelectedCredential(val referent: String, val credentialId: String)
