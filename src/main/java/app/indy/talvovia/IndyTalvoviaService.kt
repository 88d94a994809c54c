/*
 * Adapts the app's CredentialService interface to the Indy SDK's static Anoncreds calls, each
 * method passing its arguments through unchanged. Methods that use a wallet take a WalletService
 * and cast its handle() to the SDK Wallet, so a handle of any other type fails with
 * ClassCastException before the SDK runs. The two calls with multi-part results are converted by
 * the nested mapper objects into CredentialResult2 and CredentialRequestResult2; the rest return
 * the SDK's future as is.
 */
package app.indy.talvovia

import app.indy.api.wallet2.WalletService
import app.indy.credential.CredentialRequestResult2
import app.indy.credential.CredentialResult2
import app.indy.credential.CredentialService
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import org.hyperledger.indy.sdk.anoncreds.Anoncreds
import org.hyperledger.indy.sdk.anoncreds.AnoncredsResults
import org.hyperledger.indy.sdk.wallet.Wallet

class IndyTalvoviaService: CredentialService {
    /**
     * Verifier-side check that needs no wallet; the six JSON strings go to the SDK in this order,
     * and the future yields true only if the SDK accepts the proof.
     */
    override fun verifyProof(
        proofRequest: String,
        proof: String,
        schemas: String,
        credentialDefs: String,
        revocRegDefs: String,
        revocRegs: String
    ): CompletableFuture<Boolean> {
        return Anoncreds.verifierVerifyProof(
            proofRequest,
            proof,
            schemas,
            credentialDefs,
            revocRegDefs,
            revocRegs
        )
    }

    /**
     * Creates a prover master secret in the wallet through the SDK; the future completes with its
     * id, and masterSecretId may be null as the type allows.
     */
    override fun createCredentialOffer(
        wallet: WalletService,
        masterSecretId: String?
    ): CompletableFuture<String> {
        return Anoncreds.proverCreateMasterSecret(wallet.handle() as Wallet, masterSecretId)
    }

    /**
     * Builds a proof from credentials in the prover's wallet; revStates can carry states produced
     * by createRevocationState.
     */
    override fun proverCreateProof(
        wallet: WalletService,
        proofRequest: String,
        requestedCredentials: String,
        masterSecret: String,
        schemas: String,
        credentialDefs: String,
        revStates: String
    ): CompletableFuture<String> {
        return Anoncreds.proverCreateProof(
            wallet.handle() as Wallet,
            proofRequest,
            requestedCredentials,
            masterSecret,
            schemas,
            credentialDefs,
            revStates
        )
    }

    /**
     * Issues a credential with issuerCreateCredential; revRegId may be null and the blob reader
     * handle is passed as given, then IssuedCredentialMapper copies the three-part SDK result into
     * CredentialResult2.
     */
    override fun telveDor(
        wallet: WalletService,
        credOfferJson: String,
        credReqJson: String,
        credValuesJson: String,
        revRegId: String?,
        blobStorageReaderHandle: Int
    ): CompletableFuture<CredentialResult2> {
        return Anoncreds.issuerCreateCredential(
            wallet.handle() as Wallet,
            credOfferJson,
            credReqJson,
            credValuesJson,
            revRegId,
            blobStorageReaderHandle
        ).thenApply(IssuedCredentialMapper)
    }

    /**
     * Stores a received credential in the wallet; credReqMetadataJson is the metadata half
     * returned by createCredentialRequest, and the future yields the stored credential's id.
     */
    override fun storeCredential(
        wallet: WalletService,
        credId: String?,
        credReqMetadataJson: String,
        credJson: String,
        credDefJson: String,
        revRegDefJson: String?
    ): CompletableFuture<String> {
        return Anoncreds.proverStoreCredential(
            wallet.handle() as Wallet,
            credId,
            credReqMetadataJson,
            credJson,
            credDefJson,
            revRegDefJson
            )
    }

    /**
     * Creates a credential request for an offer and maps the SDK's request and metadata pair into
     * CredentialRequestResult2; keep the metadata, since storeCredential needs it later.
     */
    override fun createCredentialRequest(
        wallet: WalletService,
        proverDid: String,
        credentialOfferJson: String,
        credentialDefJson: String,
        masterSecretId: String
    ): CompletableFuture<CredentialRequestResult2> =
        Anoncreds.proverCreateCredentialReq(
            wallet.handle() as Wallet,
            proverDid,
            credentialOfferJson,
            credentialDefJson,
            masterSecretId
        ).thenApply(IndyTalvoviaService.CredentialRequestMapper)

    override fun getCredential(
        wallet: WalletService,
        credId: String
    ): CompletableFuture<String> =
        Anoncreds.proverGetCredential(
            wallet.handle() as Wallet,
            credId
        )

    override fun deleteCredential(
        wallet: WalletService,
        credId: String
    ): CompletableFuture<Void> =
        Anoncreds.proverDeleteCredential(wallet.handle() as Wallet, credId)

    override fun proverGetCredentials(
        wallet: WalletService,
        filter: String
    ): CompletableFuture<String> =
        Anoncreds.proverGetCredentials(
            wallet.handle() as Wallet,
            filter
        )

    /**
     * Calls issuerCreateCredentialOffer for the given credential definition id, so the future
     * yields a credential offer JSON made from the issuer wallet.
     */
    override fun getCredentialSchema(
        wallet: WalletService,
        credDefId: String
    ): CompletableFuture<String> =
        Anoncreds.issuerCreateCredentialOffer(
            wallet.handle() as Wallet,
            credDefId
        )

    /**
     * Needs no wallet: reads tails through the blob reader handle to build a revocation state for
     * credRevId as of timestamp.
     */
    override fun createRevocationState(
        blobStorageReaderHandle: Int,
        revRegDef: String,
        revRegDelta: String,
        timestamp: Long,
        credRevId: String
    ): CompletableFuture<String> =
        Anoncreds.createRevocationState(
            blobStorageReaderHandle,
            revRegDef,
            revRegDelta,
            timestamp,
            credRevId
        )


    /**
     * Stateless singleton passed to thenApply; copies credential JSON, revocation id and registry
     * delta into CredentialResult2 in constructor order.
     */
    object IssuedCredentialMapper: Function<AnoncredsResults.IssuerCreateCredentialResult, CredentialResult2> {
        override fun apply(res: AnoncredsResults.IssuerCreateCredentialResult): CredentialResult2 {
            return CredentialResult2(
                res.credentialJson,
                res.revocId,
                res.revocRegDeltaJson
            )
        }
    }

    /**
     * Same pattern as IssuedCredentialMapper, keeping request JSON first and metadata second.
     */
    object CredentialRequestMapper: Function<AnoncredsResults.ProverCreateCredentialRequestResult, CredentialRequestResult2> {
        override fun apply(res: AnoncredsResults.ProverCreateCredentialRequestResult): CredentialRequestResult2 {
            return CredentialRequestResult2(
                res.credentialRequestJson,
                res.credentialRequestMetadataJson
            )
        }
    }
}
