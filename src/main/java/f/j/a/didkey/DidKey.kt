package f.j.a.didkey

import app.util.Base58
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.vc.ld_proofs.cryptos.KeyType
import java.io.ByteArrayOutputStream

class DidKey(val type: KeyType, val publicKey: ByteArray) {

    companion object {
        fun fromDid(did: String): DidKey {
            // The fingerprint is the text after "did:key:" and before any "#" fragment; input
            // without "did:key:" throws IndexOutOfBoundsException.
            val fingerprint = did.split("#")[0]
                .split("did:key:")[1]
            return fromFingerprint(fingerprint)
        }

        fun fromFingerprint(fingerprint: String): DidKey {
            val multibase = fingerprint[0] // prefix character, read but not checked

            val decoded = Base58.decode(fingerprint.substring(1))
            // The key type is picked by matching the first two decoded bytes against the first two
            // bytes of each type's spec.getMulticodecPrefix().
            val keyType = KeyType.values().find {
                it.spec.getMulticodecPrefix()[0] == decoded[0] && it.spec.getMulticodecPrefix()[1] == decoded[1]
            } ?: throw SsiException("unknown key type")

            // The public key is everything after those two bytes.
            val publicKey = decoded.copyOfRange(2, decoded.size)
            return DidKey(keyType, publicKey)
        }
    }

    val did by lazy { "did:key:$fingerprint" }

    /**
     * "z" followed by the Base58 encoding of the key type prefix bytes and the public key
     * */
    val fingerprint: String by lazy {
        val output = ByteArrayOutputStream()
        output.write(type.spec.getMulticodecPrefix())
        output.write(publicKey)
        val result = output.toByteArray()
        "z${Base58.encode(result)}"
    }

    val publicKeyBase58: String by lazy {
        Base58.encode(publicKey)
    }

    val keyId: String by lazy {
        "$did#$fingerprint"
    }

}
