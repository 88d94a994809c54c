package com.skt.ssi.auth.client

/**
 * Challenge data carried by a QR code.
 **/
class QRChallenge (
    val iss: String,            // issuer
    val iat: Long,              // issued at
    val exp: Long,              // expiration time
    val nnc: String,            // nonce
    val aep: String,            // auth_endpoint
    val dsc: String,            // description
    val req: String,            // requested predicate
    val typ: String             // type
)
