package app.wallet3

/**
 * Represents a wallet DID.
 */
class Did2(id: String, key: String) {
    private val shortId: String
    private val verkey: String
    fun getShortId(): String {
        return shortId
    }

    fun getVerkey(): String {
        return verkey
    }

    val did: String
        get() = "did:ssw:$shortId"

    init {
        verkey = key
        // Strips every "did:ssw:" occurrence, so "did:ssw:abc" and "abc" both give shortId "abc".
        shortId = id.replace("did:ssw:", "")
    }
}
