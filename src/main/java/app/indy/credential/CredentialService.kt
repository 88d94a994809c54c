/*
 * Gathers the credential lifecycle calls, each completing a CompletableFuture, with JSON passed as
 * plain strings. The calls cover an offer, a request returned with its metadata, storage in a
 * wallet, lookup and deletion by id, schema lookup and proof verification. The output string of
 * one step becomes an input string of a later one.
 */
package app.indy.credential

import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture

interface CredentialService {
    /**
     * Takes no wallet: every input arrives as JSON, and the call completes with a Boolean.
     */
    fun verifyProof(
        proofRequestJson: String,
        proofJson: String,
        schemasJson: String,
        credentialDefsJson: String,
        revRegDefsJson: String,
        revRegsJson: String
    ): CompletableFuture<Boolean>

    fun createCredentialOffer(wallet: WalletService, credDefId: String?): CompletableFuture<String>

    fun proverCreateProof(
        wallet: WalletService,
        credOfferJson: String,
        credRequestJson: String,
        credValuesJson: String,
        revRegId: String,
        revRegDefJson: String,
        tailsDir: String
    ): CompletableFuture<String>

    /**
     * revRegId may be null, and the blob storage reader is passed as an Int handle; the resulting
     * revocId and revRegDeltaJson may be null too.
     */
    fun telveDor(
        wallet: WalletService,
        credOfferJson: String,
        credRequestJson: String,
        credValuesJson: String,
        revRegId: String?,
        blobStorageReaderHandle: Int
    ): CompletableFuture<CredentialResult2>

    fun storeCredential(
        wallet: WalletService,
        credId: String?,
        credReqMetadataJson: String,
        credJson: String,
        credDefJson: String,
        revRegDefJson: String?
    ): CompletableFuture<String>

    /**
     * Completes with both the request and its metadata; storeCredential later takes that metadata
     * as credReqMetadataJson.
     */
    fun createCredentialRequest(
        wallet: WalletService,
        proverDid: String,
        credDefJson: String,
        masterSecretId: String,
        credOfferJson: String
    ): CompletableFuture<CredentialRequestResult2>

    fun getCredential(wallet: WalletService, credId: String): CompletableFuture<String>

    fun deleteCredential(wallet: WalletService, credId: String): CompletableFuture<Void>

    fun proverGetCredentials(wallet: WalletService, filterJson: String): CompletableFuture<String>

    fun getCredentialSchema(wallet: WalletService, schemaId: String): CompletableFuture<String>

    fun createRevocationState(searchHandle: Int, queryJson: String, optionsJson: String, count: Long, cursor: String): CompletableFuture<String>
}
