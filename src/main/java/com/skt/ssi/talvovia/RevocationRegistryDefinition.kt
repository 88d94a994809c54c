/*
 * Describes a revocation registry definition whose Value carries a tails location that can be
 * overwritten.
 */
package com.skt.ssi.talvovia

data class RevocationRegistryDefinition(
    val ver: String,
    val id: String,
    val revocDefType: String,
    val tag: String,
    val credDefId: String,
    val value: Value
) {
    /**
     * Writes into the existing Value and returns this same instance; shallow copy() results share
     * that Value and see the change.
     */
    fun replaceTailsLocation(location: String): RevocationRegistryDefinition {
        value.tailsLocation = location
        return this
    }
}
