/*
 * Holds auth endpoints, text shown with a challenge, expirations and switches for the server and
 * client roles. makeValid() changes only the three expiration fields and leaves every other
 * setting as it is.
 */
package com.skt.ssi.config

import app.util.Log

/**
 *
 * Authentication settings. makeValid() replaces missing or invalid expirations (ms) with defaults.
 */
data class AuthConf(
        var authId : String,
        var authEndpoint : String,
        var commEndpoint : String,
        var nonceExpiration : Long,
        var qrCodeExpiration : Long,
        var challengeExpiration : Long,
        var description : String,
        var requested : String,
        var enableServer : Boolean,
        var enableClient : Boolean) {

    /**
     * Replaces each expiration that is zero or negative with its default. For example,
     * nonceExpiration 0 becomes 10000, and challengeExpiration -5 becomes 30000, while a
     * qrCodeExpiration of 45000 stays as it is.
     */
    fun makeValid() {
        if (0 >= nonceExpiration) {
            nonceExpiration = 10000
            Log.traceTagged(SsiConf.TAG, "nonceExpiration is missing or invalid: using default value.")
        }

        if (0 >= challengeExpiration) {
            Log.traceTagged(SsiConf.TAG, "challengeExpiration is missing or invalid: using default value.")
            challengeExpiration = 30000
        }

        if (0 >= qrCodeExpiration) {
            Log.traceTagged(SsiConf.TAG, "QrCodeExpiration is missing or invalid: using default value.")
            qrCodeExpiration = 60000
        }
    }
}
