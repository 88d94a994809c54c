/*
 * A revocation window from epoch zero to the moment of creation.
 */
package com.skt.ssi.talvovia

import java.util.concurrent.TimeUnit

class NonRevoked {
    var from: Long = 0
        private set
    /**
     * Unix seconds, read once when the instance is built.
     */
    val to: Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
}
