/*
 * Adapts CredentialService onto static Anoncreds calls. Where a wallet is needed, each override
 * casts the WalletService handle to Wallet, which throws ClassCastException for other handle
 * types, and passes its arguments on in declaration order. Two paths first map the library's
 * result records into CredentialResult2 or CredentialRequestResult2 through the companion's
 * converters. Every path ends in exceptionally with a companion helper that throws
 * IndyModule.mapException(e). The returned future therefore fails with the mapped exception as its
 * cause, wrapped by the JDK in CompletionException.
 */
package app.talvovia.impl

import app.indy.api.wallet2.WalletService
import app.indy.bridge.IndyModule
import app.indy.credential.CredentialRequestResult2
import app.indy.credential.CredentialResult2
import app.indy.credential.CredentialService
import com.samsung.hyperledger.indy.sdk.anoncreds.Anoncreds
import com.samsung.hyperledger.indy.sdk.anoncreds.AnoncredsResults
import com.samsung.hyperledger.indy.sdk.wallet.Wallet
import java.util.concurrent.CompletableFuture

/**
 * Holds no fields, so every method works only on its arguments and the static Anoncreds API.
 */
class TalvoviaImpl: CredentialService {
    /**
     * The Boolean is the library's result, while a failure to verify at all goes through
     * rethrowVerification; e!! only asserts the non-null Throwable that exceptionally supplies.
     */
    override fun verifyProof(
        proofRequest: String,
        proof: String,
        schemas: String,
        credentialDefs: String,
        revocRegDefs: String,
        revocRegs: String
    ): CompletableFuture<Boolean> =
        Anoncreds.verifierVerifyProof(proofRequest, proof, schemas, credentialDefs, revocRegDefs, revocRegs)
            .exceptionally { e -> rethrowVerification(e!!) }

    /**
     * The call made here is proverCreateMasterSecret, with re passed through unchanged even when
     * null; the future carries that call's string.
     */
    override fun createCredentialOffer(wallet: WalletService, re: String?): CompletableFuture<String> =
        Anoncreds.proverCreateMasterSecret(wallet.handle() as Wallet, re)
            .exceptionally { e -> rethrowMasterSecret(e!!) }

    /**
     * All six data arguments are Strings, so swapping two parameters in the forwarded call would
     * still compile and send one value into another's slot.
     */
    override fun proverCreateProof(
        wallet: WalletService,
        proofRequest: String,
        requestedCredentials:String,
        masterSecret: String,
        schemas:String,
        credentialDefs:String,
        revStates:String
    ): CompletableFuture<String> =
        Anoncreds.proverCreateProof(wallet.handle() as Wallet,
            proofRequest, requestedCredentials, masterSecret, schemas, credentialDefs, revStates)
            .exceptionally { e -> rethrowProof(e!!) }


    /**
     * asIssuedCredential copies credentialJson, revocId and revocRegDeltaJson into a
     * CredentialResult2; revRegId may be null, and blobStorageReaderHandle is passed as-is.
     */
    override fun telveDor(
        wallet: WalletService,
        credOfferJson: String,
        credReqJson: String,
        credValuesJson: String,
        revRegId: String?,
        blobStorageReaderHandle: Int
    ): CompletableFuture<CredentialResult2> =
        Anoncreds.issuerCreateCredential(wallet.handle() as Wallet, credOfferJson, credReqJson, credValuesJson, revRegId, blobStorageReaderHandle)
            .thenApply(::asIssuedCredential)
            .exceptionally { e -> rethrowCredentialResult(e!!) }


    /**
     * credId and revRegDefJson may be null and go through unchanged; the future's string is
     * whatever proverStoreCredential returns.
     */
    override fun storeCredential(
        wallet: WalletService,
        credId: String?,
        credReqMetadataJson: String,
        credJson: String,
        credDefJson: String,
        revRegDefJson: String?
    ): CompletableFuture<String> =
        Anoncreds.proverStoreCredential(wallet.handle() as Wallet, credId, credReqMetadataJson, credJson, credDefJson, revRegDefJson)
            .exceptionally { e -> rethrowCredentialId(e!!) }


    /**
     * As in telveDor, exceptionally sits after the conversion and sees failures wrapped in
     * CompletionException.
     */
    override fun createCredentialRequest(
        wallet: WalletService,
        proverDid: String,
        credentialOfferJson: String,
        credentialDefJson: String,
        masterSecretId: String
    ): CompletableFuture<CredentialRequestResult2> =
        Anoncreds.proverCreateCredentialReq(wallet.handle() as Wallet, proverDid, credentialOfferJson, credentialDefJson, masterSecretId)
            .thenApply(::asCredentialRequest)
            .exceptionally { e -> rethrowCredentialRequest(e!!) }

    override fun getCredential(wallet: WalletService, credId: String): CompletableFuture<String> =
        Anoncreds.proverGetCredential(wallet.handle() as Wallet, credId)
            .exceptionally { e -> rethrowCredentialValue(e!!) }

    /**
     * On success the future completes with null as Void; on failure rethrowVoid throws, so the
     * handler never yields a value.
     */
    override fun deleteCredential(wallet: WalletService, credId: String): CompletableFuture<Void> =
        Anoncreds.proverDeleteCredential(wallet.handle() as Wallet, credId)
            .exceptionally { e -> rethrowVoid(e!!) }

    /**
     * Failures route through rethrowCredentialDef, which maps exactly as every other helper does
     * despite its name.
     */
    override fun proverGetCredentials(wallet: WalletService, filter: String): CompletableFuture<String> =
        Anoncreds.proverGetCredentials(wallet.handle() as Wallet, filter)
            .exceptionally { e -> rethrowCredentialDef(e!!) }

    /**
     * Calls issuerCreateCredentialOffer with credDefId, and the string returned is that call's
     * result.
     */
    override fun getCredentialSchema(wallet: WalletService, credDefId: String): CompletableFuture<String> =
        Anoncreds.issuerCreateCredentialOffer(wallet.handle() as Wallet, credDefId)
            .exceptionally { e -> rethrowCredentialOffer(e!!) }

    /**
     * Needs no wallet: the blob reader handle, timestamp and ids go straight to
     * createRevocationState.
     */
    override fun createRevocationState(
        blobStorageReaderHandle: Int,
        revRegDef: String,
        revRegDelta: String,
        timestamp: Long,
        credRevId: String
    ): CompletableFuture<String> {
        return Anoncreds.createRevocationState(
            blobStorageReaderHandle, revRegDef, revRegDelta, timestamp, credRevId
        ).exceptionally { e -> rethrowRevocationState(e!!) }
    }

    /**
     * Each rethrow/fail pair declares the value type of one future so that its lambda type-checks
     * inside exceptionally; none returns normally, because every fail helper throws the mapped
     * exception.
     */
    companion object {
        private fun failCredentialRequest(e: Throwable): CredentialRequestResult2 {
            throw IndyModule.mapException(e)
        }
        private fun rethrowMasterSecret(e: Throwable): String {
            return failMasterSecret(e)
        }
        private fun failMasterSecret(e: Throwable): String {
            throw IndyModule.mapException(e)
        }

        private fun rethrowProof(e: Throwable): String {
            return failProof(e)
        }
        private fun failProof(e: Throwable): String {
            throw IndyModule.mapException(e)
        }

        /**
         * Kotlin's non-null Void return cannot be met with null, so throwing is the only way this
         * signature is ever satisfied.
         */
        private fun rethrowVoid(e: Throwable): Void {
            return failVoid(e)
        }
        private fun failVoid(e: Throwable): Void {
            throw IndyModule.mapException(e)
        }

        private fun rethrowCredentialDef(e: Throwable): String {
            return failCredentialDef(e)
        }

        private fun failCredentialDef(e: Throwable): String {
            throw IndyModule.mapException(e)
        }

        private fun rethrowCredentialValue(e: Throwable): String {
            return failCredentialValue(e)
        }
        private fun failCredentialValue(e: Throwable): String {
            throw IndyModule.mapException(e)
        }

        private fun rethrowCredentialId(e: Throwable): String {
            return failCredentialId(e)
        }
        private fun failCredentialId(e: Throwable): String {
            throw IndyModule.mapException(e)
        }

        /**
         * Typed Boolean so that it fits verifyProof's handler: a verification error becomes a
         * failed future rather than a false result.
         */
        private fun rethrowVerification(e: Throwable): Boolean {
            return failVerification(e)
        }
        private fun failVerification(e: Throwable): Boolean {
            throw IndyModule.mapException(e)
        }

        private fun rethrowRevocationState(e: Throwable): String {
            return failRevocationState(e)
        }
        private fun failRevocationState(e: Throwable): String {
            throw IndyModule.mapException(e)
        }

        /**
         * Paired with telveDor, whose handler also catches any throw from asIssuedCredential,
         * since it sits after thenApply.
         */
        private fun rethrowCredentialResult(e: Throwable): CredentialResult2 {
            return failCredentialResult(e)
        }
        private fun failCredentialResult(e: Throwable): CredentialResult2 {
            throw IndyModule.mapException(e)
        }

        /**
         * Public because telveDor uses it as a method reference; it only delegates to
         * toIssuedCredential.
         */
        fun asIssuedCredential(result: AnoncredsResults.IssuerCreateCredentialResult): CredentialResult2 {
            return toIssuedCredential(result)
        }
        /**
         * The positional constructor order matters: credential JSON first, revocation id second,
         * and revocation registry delta third.
         */
        fun toIssuedCredential(result: AnoncredsResults.IssuerCreateCredentialResult): CredentialResult2 {
            return CredentialResult2(result.credentialJson, result.revocId, result.revocRegDeltaJson)
        }

        private fun rethrowCredentialOffer(e: Throwable): String {
            return failCredentialOffer(e)
        }
        private fun failCredentialOffer(e: Throwable): String {
            throw IndyModule.mapException(e)
        }

        /**
         * Used as a method reference by createCredentialRequest and delegates to
         * toCredentialRequest.
         */
        fun asCredentialRequest(result: AnoncredsResults.ProverCreateCredentialRequestResult): CredentialRequestResult2 {
            return toCredentialRequest(result)
        }
        /**
         * Request JSON goes first and request metadata JSON second, in that positional order.
         */
        fun toCredentialRequest(result: AnoncredsResults.ProverCreateCredentialRequestResult): CredentialRequestResult2 {
            return CredentialRequestResult2(result.credentialRequestJson, result.credentialRequestMetadataJson)
        }

        /**
         * Used only by createCredentialRequest; its delegate, failCredentialRequest, is declared
         * at the top of the companion.
         */
        private fun rethrowCredentialRequest(e: Throwable): CredentialRequestResult2 {
            return failCredentialRequest(e)
        }
    }
}
