/*
 * Holds the tails location setting for revocation as one mutable field.
 */
package com.skt.ssi.config

data class RevocationConf (
    var tailsLocation: String,
)
