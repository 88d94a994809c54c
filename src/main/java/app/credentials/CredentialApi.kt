/*
 * Declares wallet credential operations: turning an offer into a credential request, storing,
 * listing, inspecting, deleting and checking revocation of credentials, and building proofs. Most
 * calls return a CompletableFuture, so results and failures arrive when the future completes.
 * getCredentialSchema, getRevocationState and encodeAttributes instead return directly.
 */
package app.credentials

import com.skt.ssi.talvovia.CredentialInfoRaw
import com.skt.ssi.talvovia.CredentialRequestResult
import com.skt.ssi.talvovia.CredentialResult
import com.skt.ssi.api.CredentialInfo
import com.skt.ssi.api.CredentialValue
import java.util.concurrent.CompletableFuture

interface CredentialApi {

    fun getMasterSecretId(
        walletId: String
    ): CompletableFuture<String>

    fun deleteCredential(
        credentialId: String
    ): CompletableFuture<Boolean>

    fun isCredentialRevoked(
        credentialId: String
    ): CompletableFuture<Boolean>

    fun getRawCredentialInfo(
        credentialId: String
    ): CompletableFuture<CredentialInfoRaw>

    fun getCredentialInfo(
        credentialId: String
    ): CompletableFuture<CredentialInfo>

    fun fetchCredentialJson(
        credentialId: String
    ): CompletableFuture<String>

    /**
     * Returns a nullable value synchronously, unlike the future-based lookups above, so callers
     * must handle null.
     */
    fun getCredentialSchema(
        credentialId: String
    ): String?

    fun getRevocationState(
        credentialId: String
    ): String?

    fun encodeAttributes(
        rawValue: String,
        encodedValues: List<CredentialValue>
    ): String

    fun createCredentialRequest(
        offer: String
    ): CompletableFuture<CredentialRequestResult>

    fun requestCredential(
        masterSecretName: String
    ): CompletableFuture<String?>

    fun createProof(
        proofRequest: String,
        uid: String,
        credential: List<CredentialValue>,
        proofTimestamp: Long
    ): CompletableFuture<CredentialResult>

    fun listCredentials(): CompletableFuture<List<CredentialInfo>>

    /**
     * Takes the credential request result as a String, not the CredentialRequestResult type that
     * createCredentialRequest returns.
     */
    fun storeCredential(
        credential: String,
        credentialRequestResult: String
    ): CompletableFuture<String>
}
