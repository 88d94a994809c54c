/*
 * Implements DidWallet on top of an Indy wallet. It creates and looks up local DID records in
 * record storage built over that same wallet, and resolves DIDs to DID documents by querying the
 * ledger under the primary DID. It also signs, verifies, packs and unpacks with the wallet's keys.
 * The primary DID record is cached in a field after a storage lookup, and ledger resolution needs
 * a stored primary DID. Crypto failures and failures creating a local DID are logged and rethrown
 * as exceptions that carry the cause's message.
 */
package app.wallet.records

import com.skt.ssi.connections.diddoc.DIDDoc
import com.skt.ssi.exceptions.CryptoException
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.vc.ld_proofs.cryptos.KeyType
import com.skt.ssi.wallet.KeyPairRecord
import com.skt.ssi.wallet.indy.DidType
import com.skt.ssi.wallet.indy.LocalDidRecord
import com.skt.ssi.ledger.von.ServiceEndpoint

import app.credential.SsiSdk
import app.indy.api.wallet2.WalletService
import app.ledger2.IndyLedgerApi
import app.util.Log
import app.util.completed
import app.util.emptyFuture
import app.wallet.storage.indy.IndyRecordStorage
import app.wallet3.Did2
import app.wallet3.DidWallet

import f.j.a.s.a.keys.MessageSigner
import f.j.a.t.bbs.BbsKeySigner

import java.util.concurrent.CompletableFuture

class IndyDidService(private val wallet: WalletService) : DidWallet {
    private val tag = IndyDidService::class.java.simpleName
    private val cryptoImpl = SsiSdk.libIndy.cryptoService()
    private val store = IndyRecordStorage(wallet)
    /**
     * Cached primary record. Only getPrimaryDid writes it, setting it to null when storage holds
     * none. It is read before any storage lookup.
     */
    private var primaryDid: LocalDidRecord? = null

    override fun createPrimaryDid(seed: String?, id: String?): CompletableFuture<Did2> {
        Log.debugTagged(tag, "createPrimaryDid >>> id: $id")

        // a missing primary DID is expected here, only an existing one is an error
        return getPrimaryDid()
            .exceptionally { null }
            .thenCompose { existedPrimaryDid ->
                require(existedPrimaryDid == null) { throw SsiException("failed to create new primary DID. err: existed") }
                // The record is created with the primary type and saved before any ledger call, so
                // a failed trust-anchor registration leaves it stored while the returned future
                // fails. The primaryDid cache is not filled here; the next getPrimaryDid reads the
                // record from storage.
                LocalDidRecord.create(wallet, seed, DidType.TYPE_PRIMARY)
                    .thenCompose { newPrimary -> newPrimary.save().thenApply { newPrimary } }
                    .thenCompose { primary ->
                        Log.infoTagged(tag, "successfully created new primary DID. did: ${primary.qualifyDid()}")
                        // The registration's string result is discarded, and the caller receives
                        // the new DID's info.
                        registerTrustAnchor(primary.toDIDInfo())
                            .thenApply { primary.toDIDInfo() }
                    }
            }
    }

    // as issuer, the steward DID registers the given DID on the ledger as trust anchor
    private fun registerTrustAnchor(did: Did2): CompletableFuture<String> {
        // Only an issuer-enabled configuration posts a NYM. The steward record is recreated from
        // the configured seed on each call and submits the new DID with the role TRUST_ANCHOR.
        return if (SsiSdk.config.service.enableIssuer) {
            LocalDidRecord.create(
                wallet,
                SsiSdk.config.service.stewardSeed
            ).thenCompose {
                IndyLedgerApi(wallet).postNym(it.toDIDInfo(), did, "TRUST_ANCHOR")
            }
        } else emptyFuture()
    }

    override fun getPrimaryDid(): CompletableFuture<Did2> {
        // cache
        primaryDid?.let {
            val did = it.toDIDInfo()
            return did.completed()
        }

        // Takes the first record of primary type. An empty result clears the cache and fails the
        // future with SsiException, which createPrimaryDid maps to null.
        return LocalDidRecord.retrieveByDidType(store, DidType.TYPE_PRIMARY)
            .thenApply {
                primaryDid = it.firstOrNull()
                primaryDid?.toDIDInfo() ?: throw SsiException("failed to get the primary DID")
            }
    }

    override fun getOrCreateLocalDid(endpointDid: String, seed: String?, id: String?): CompletableFuture<Did2> {
        Log.debugTagged(tag, "getOrCreateLocalDid >>> endpointDid: $endpointDid, id: $id")

        return LocalDidRecord.retrieveByEndpointDid(store, endpointDid)
            .thenCompose {
                // An existing record tied to this endpoint DID is reused, so repeated calls for
                // one endpoint return the same DID and ignore the seed. The id argument is only
                // logged.
                if (it != null) {
                    // reuse existing DID
                    return@thenCompose it.toDIDInfo().completed()
                }
                else {
                    // create new DID
                    return@thenCompose LocalDidRecord.create(wallet, seed)
                        .thenCompose { newLocalDid ->
                            newLocalDid.endpointDid = endpointDid
                            // endpointDid is set before the save, so later lookups by this
                            // endpoint find the new record.
                            newLocalDid.save().thenApply { newLocalDid.toDIDInfo() }
                        }
                }
            }
            .exceptionally {
                // Any failure from lookup, creation or saving becomes an IllegalArgumentException
                // whose message names the endpoint DID.
                val err = "failed to create new local DID. err: ${it.message}, endpointDid: $endpointDid"
                Log.errorTagged(tag, err)
                throw IllegalArgumentException(err)
            }
    }

    override fun getLocalDid(did: String): CompletableFuture<Did2?> {
        Log.debugTagged(tag, "getLocalDid >>> did: $did")

        // A null record maps to null rather than to a failure.
        return LocalDidRecord.retrieveByDid(store, did)
            .thenApply { it?.toDIDInfo() }
    }

    override fun resolveDid(did: String): CompletableFuture<DIDDoc> {
        // Keeps the third group of the first did:method:id match. For example, "did:sov:abc123"
        // gives tokens "abc123", and because \w stops at '-', "did:sov:ab-c" gives "ab". An input
        // with no match throws NullPointerException synchronously, before any future exists.
        val (_, tokens) = "did:([\\w]+):([\\w]+)".toRegex().find(did)!!.destructured
        val ledgerApi = IndyLedgerApi(wallet)

        // Ledger reads are submitted under the primary DID's short id, so resolution fails when no
        // primary DID is stored.
        return getPrimaryDid()
            .thenCompose { primary ->
                ledgerApi.getNym(primary.shortId, tokens)
                    .thenCompose {
                        val verkey = it.verkey
                        when {
                            // A missing or empty verkey fails before the endpoint attribute is
                            // requested.
                            verkey.isNullOrEmpty() ->
                                throw SsiException("no verkey")
                            else ->
                                ledgerApi.getAttrRequest(
                                    primary.shortId,
                                    tokens, "endpoint"
                                ).thenApply {
                                    when {
                                        it == null -> throw SsiException("no service endpoint")
                                        else -> {
                                            val service = ServiceEndpoint.from(it)
                                            // The document keeps the full input DID, not only the
                                            // extracted id.
                                            DIDDoc(did, verkey, service)
                                        }
                                    }
                                }
                        }
                    }
            }
    }

    override fun sign(key: String, messages: Array<ByteArray>): CompletableFuture<ByteArray> {
        // Only the first matching key pair record is used. With none, the key string itself is
        // taken as the Base58 public key of a wallet-held key.
        return KeyPairRecord.retrieveByTags(store, key)
            .thenCompose {
                val signer = it.firstOrNull()?.let {
                    createSigner(it)
                } ?: WalletBbsSigner(wallet, key)

                signer.sign(messages)
            }
            .exceptionally {
                val err = "failed to sign. err: ${it.message}"
                Log.error(err)
                throw CryptoException(err)
            }
    }

    override fun verify(key: String, messages: Array<ByteArray>, signature: ByteArray): CompletableFuture<Boolean> {
        // Picks the signer exactly as sign does, so a key resolves to the same kind of signer for
        // both operations.
        return KeyPairRecord.retrieveByTags(store, key)
            .thenCompose {
                val signer = it.firstOrNull()?.let {
                    createSigner(it)
                } ?: WalletBbsSigner(wallet, key)

                signer.verify(messages, signature)
            }
            .exceptionally {
                val err = "failed to verify. err: ${it.message}"
                Log.error(err)
                throw CryptoException(err)
            }
    }

    override fun getLocalDidForKey(key: String): CompletableFuture<Did2?> {
        Log.debugTagged(tag, "getLocalDidForKey >>> key: $key")

        return LocalDidRecord.retrieveByKey(store, key)
            .thenApply { it?.toDIDInfo() }
    }

    override fun packMessage(receiverKey: String, senderKey: String, message: ByteArray): CompletableFuture<ByteArray> {
        // The wallet is passed along with both keys. Any failure is logged and rethrown as
        // CryptoException carrying the cause's message.
        return cryptoImpl.encryptMessage(wallet, receiverKey, senderKey, message)
            .exceptionally {
                val err = "failed to pack. err: ${it.message}"
                Log.error(err)
                throw CryptoException(err)
            }
    }

    override fun anonCrypt(key: String, plaintext: ByteArray): CompletableFuture<ByteArray> {
        // Unlike packMessage, this passes neither the wallet nor a sender key, only the recipient
        // key.
        return cryptoImpl.anonCrypt(key, plaintext)
            .exceptionally {
                val err = "failed to encrypt. err: ${it.message}"
                Log.error(err)
                throw CryptoException(err)
            }
    }

    override fun unpackMessage(jweData: ByteArray): CompletableFuture<ByteArray> {
        return cryptoImpl.unpackMessage(wallet, jweData)
            .exceptionally {
                val err = "failed to unpack. err: ${it.message}"
                Log.error(err)
                throw CryptoException(err)
            }
    }

    /**
     * BLS12381G2 records carry their secret key, so signing runs in memory. ED25519 records sign
     * through the wallet by public key. Any other type throws, and sign and verify turn that into
     * CryptoException.
     */
    private fun createSigner(record: KeyPairRecord): MessageSigner {
        return when (record.keyType) {
            KeyType.BLS12381G2 -> BbsKeySigner(record.publicKey, secretKey = record.secretKey)
            KeyType.ED25519 -> WalletBbsSigner(wallet, record.publicKey)
            else -> throw SsiException("invalid type")
        }
    }
}
