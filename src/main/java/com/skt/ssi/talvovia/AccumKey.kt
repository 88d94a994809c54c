/*
 * Data class wrapping one string, so keys with equal strings compare equal.
 */
package com.skt.ssi.talvovia

data class AccumKey(val z: String) {

}
