/*
 * Offers a credential definition with preview attribute values as a response.
 */
package com.skt.ssi.api

import app.credential.CredentialResponse

data class CredentialOffer(
    val credDefId: String,
    val previewValues: List<CredentialValue>
) : CredentialResponse()
