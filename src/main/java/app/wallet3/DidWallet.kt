/*
 * Declares the asynchronous operations of a DID wallet: finding or creating DIDs, signing and
 * verifying message arrays, packing, unpacking and anonymous encryption, and resolving DID
 * documents. Each result or failure arrives through a CompletableFuture, and lookups of local DIDs
 * may complete with null.
 */
package app.wallet3

import com.skt.ssi.connections.diddoc.DIDDoc
import java.util.concurrent.CompletableFuture

interface DidWallet {
    fun getPrimaryDid(): CompletableFuture<Did2>
    fun getLocalDidForKey(key: String): CompletableFuture<Did2?>
    fun createPrimaryDid(aliasName: String? = null, seed: String? = null): CompletableFuture<Did2>
    fun getOrCreateLocalDid(localAlias: String, remoteVerKey: String? = null, defaultEndpoint: String? = null): CompletableFuture<Did2>
    /**
     * WalletSigner passes its Base58 public key in the did argument here and in verify.
     */
    fun sign(did: String, message: Array<ByteArray>): CompletableFuture<ByteArray>
    fun packMessage(receiverKeys: String, senderKey: String, message: ByteArray): CompletableFuture<ByteArray>
    fun anonCrypt(key: String, message: ByteArray): CompletableFuture<ByteArray>
    fun verify(did: String, messages: Array<ByteArray>, signature: ByteArray): CompletableFuture<Boolean>
    fun getLocalDid(did: String): CompletableFuture<Did2?>

    fun resolveDid(did: String): CompletableFuture<DIDDoc>

    fun unpackMessage(jweData: ByteArray): CompletableFuture<ByteArray>
}
