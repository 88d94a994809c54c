/*
 * Declares the proof workflow. buildPresentationRequest assembles a request string from
 * self-attested, revealed and predicate attributes, and listMatchingCredentials finds candidates
 * for it. createPresentation answers the request, verifyProof checks a presentation against it,
 * and getPresentedValues reads the disclosed values. Building and reading values are synchronous,
 * while lookup, presentation and verification complete through CompletableFuture.
 */
package app.credentials

import com.skt.ssi.api.MatchedCredentials
import com.skt.ssi.api.PredicateAttribute
import com.skt.ssi.api.PresentedValue
import com.skt.ssi.api.ProofContext
import com.skt.ssi.api.RequestAttribute
import com.skt.ssi.api.RequestValue
import com.skt.ssi.api.SelfAttestedAttribute
import com.skt.ssi.api.SelfAttestedValue
import java.util.concurrent.CompletableFuture

interface ProofApi {

    fun buildPresentationRequest(
        proofRequestName: String?,
        proofRequestVersion: String?,
        selfAttest: List<SelfAttestedAttribute>,
        revealed: List<RequestAttribute>,
        predicates: List<PredicateAttribute>
    ): String

    fun listMatchingCredentials(proofRequest: String): CompletableFuture<List<MatchedCredentials>>

    fun createPresentation(
        presentationRequest: String,
        mySelfAttestedAttribute: List<SelfAttestedValue>,
        matchingCredentialAttributes: List<RequestValue>,
        predicates: ProofContext
    ): CompletableFuture<String>

    fun verifyProof(
        proofToVerify: String,
        proofRequested: String
    ): CompletableFuture<Boolean>

    fun getPresentedValues(
        proofVerified: String,
        proofRequestJson: String
    ): List<PresentedValue>
}
