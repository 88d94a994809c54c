/*
 * Wraps an acknowledgement status as a credential response.
 */
package com.skt.ssi.api

import app.credential.CredentialResponse

data class Ack(val status: AckStatus) : CredentialResponse()
