package com.skt.ssi.config

import app.util.Log

data class ServiceConf(
    var publicDidSeed: String,
    var sessionExpiration: Long,
    var enableHolder: Boolean,
    var enableIssuer: Boolean,
    var enableVerifier: Boolean,
    // seed of the ledger steward that registers an issuer's DID; set only where issuing is enabled
    var stewardSeed: String?
) {
    /**
     * A sessionExpiration of zero or less is replaced by 300000 ms (5 * 60 * 1000, five minutes).
     * Positive values are kept.
     */
    fun makeValid() {
        if (sessionExpiration <= 0) {
            sessionExpiration = (5 * 60 * 1000).toLong()
            Log.traceTagged(SsiConf.TAG, "sessionExpiration is missing or invalid: using default value.")
        }
    }
}
