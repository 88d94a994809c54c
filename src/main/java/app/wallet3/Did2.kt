/*
 * Holds a DID's short identifier and verification key, and rebuilds the full DID from the short
 * form.
 */
package app.wallet3

/**
 * Represents a wallet DID.
 */
class Did2(id: String, key: String) {
    val shortId: String
    val verkey: String

    val did: String
        get() = "did:ssw:$shortId"

    fun qualifyDid() = did

    init {
        verkey = key
        // replace removes every occurrence of the prefix, so "did:ssw:abc" and "abc" both give
        // shortId "abc".
        shortId = id.replace("did:ssw:", "")
    }
}
