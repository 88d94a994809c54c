/*
 * Answers presentation and credential callbacks for the SSI client. Credential selection and proof
 * building delegate to optional lambdas, with an empty selection or a default proof when they are
 * unset. When a credential arrives, a chain looks it up, resolves its revocation tails location,
 * downloads the tails file if there is one, and then reports the credential id to
 * credentialIdListener.
 */
package app.credential2

import android.annotation.SuppressLint
import android.util.Log
import app.credential.PresentationService
import app.credential.SsiClient
import app.device.KeystoreInitializer
import app.device.ModelDownloader
import com.skt.ssi.api.CredentialInfo
import com.skt.ssi.api.CredentialValue
import com.skt.ssi.api.MatchedCredentials
import com.skt.ssi.api.PredicatePreview
import com.skt.ssi.api.PresentationProof
import com.skt.ssi.api.RequestPreview
import com.skt.ssi.api.RequestValue
import com.skt.ssi.api.SelectedCredential
import com.skt.ssi.api.SelfAttestedPreview
import com.skt.ssi.api.SelfAttestedValue
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Serializable
import java.util.Collections

class CredentialHandler(var ssiService: SsiClient): PresentationService {

    var credentialSelector: ((List<MatchedCredentials>, List<MatchedCredentials>) -> List<SelectedCredential>)? =
        null

    var presentationBuilder: ((String, List<RequestPreview>, List<PredicatePreview>, List<SelfAttestedPreview>, String?) -> PresentationProof)? =
        null

    override fun selectCredentials(
        did: String,
        matchedCreds: MutableList<MatchedCredentials>,
        notMatchedCreds: MutableList<MatchedCredentials>
    ): List<SelectedCredential> {
        // With no selector set, no credentials are selected and an empty list is returned.
        val selectedCredential = credentialSelector?.invoke(matchedCreds, notMatchedCreds) ?: Collections.emptyList()
        Log.d(TAG, "onPresentationProcess() selectedCredential ${selectedCredential.toString()}")
        return selectedCredential
    }

    override fun buildPresentationProof(
        did: String,
        requestPreviews: MutableList<RequestPreview>,
        predicatePreviews: MutableList<PredicatePreview>,
        selfAttestedPreviews: MutableList<SelfAttestedPreview>,
        name: String?
    ): PresentationProof {
        Log.d(TAG, "onPresentationRequest $did")
        Log.d(TAG, "Self Attested Previews: $selfAttestedPreviews")

        Log.d(TAG, "Request Previews: $requestPreviews")
        Log.d(TAG, "Predicate Previews: $predicatePreviews")

        return presentationBuilder?.invoke(
            did,
            requestPreviews,
            predicatePreviews,
            selfAttestedPreviews,
            name
        ) ?: run {
            // Build proposed values for self-attested items
            val selfAttestedValues: List<SelfAttestedValue> = selfAttestedPreviews.map {
                SelfAttestedValue(it.referent, it.name + "_value")
            }

            val requestedValues: List<RequestValue> = requestPreviews.map {
                    RequestValue(it.referent, true)
                }

            PresentationProof(
                requestedValues,
                selfAttestedValues
            )
        }
    }

    @SuppressLint("CheckResult")
    override fun onCredentialReceived(did: String, credentialId: String) {
        Log.d(TAG, "onCredential(): $did")

        // Single.fromFuture blocks the subscribing thread, here the callback's own, until
        // listCredentials finishes; only the later steps move to the IO scheduler. Any failure
        // along the chain, including a missing credential, ends in logError and the listener is
        // not called.
        Single.fromFuture(ssiService.listCredentials())
            .observeOn(Schedulers.io())
            .map { credentials ->
                findMatchingCredential(credentialId, credentials)
            }
            .flatMap { info ->
                buildRevocationInfo(this, info)
            }
            .flatMap { revocationInfo ->
                downloadTails(revocationInfo)
            }
            .subscribe({ result ->
                notifyCredentialId(this, result, credentialId)
            }, { throwable ->
                CredentialHandler.logError(throwable)
            })
    }

    var credentialIdListener: ((String) -> Unit)? = null

    var credentialOfferListener: ((List<CredentialValue>) -> Unit)? = null

    override fun onCredentialOffer(did: String, credDefId: String, previewValues: List<CredentialValue>) {
        Log.d(TAG, "onCredentialOffer(): $did, $previewValues")

        credentialOfferListener?.invoke(previewValues)
    }

    companion object {
        private const val TAG = "g"
        @JvmStatic
        fun findMatchingCredential(credentialId: String, credentials: List<CredentialInfo>): CredentialInfo {
            // first throws NoSuchElementException when no credential has the id, which sends the
            // chain to its error handler.
            return credentials.first { it.credId == credentialId }
        }

        // Resolves the tails location and hash of the credential's revocation registry, empty when it has none
        @JvmStatic
        fun buildRevocationInfo(instance: CredentialHandler, info: CredentialInfo): SingleSource<Pair<String, String>> {
            Log.d(TAG, "issued credentials: $info")

            val revRegId = info.revRegId

            if (revRegId != null) {
                // Both join calls block the IO thread; the getVerkey result is used as the tails
                // URL and the getSchema result as the tails file name.
                val revocationTailUrl = instance.ssiService.getVerkey(revRegId).join()
                val tailHash = instance.ssiService.getSchema(revRegId).join()
                val revocationInfo = revocationTailUrl.replace(":///", "://") to tailHash

                Single.just(
                    Pair(
                        revocationInfo.first,
                        revocationInfo.second
                    )
                )?.let {

                    return it
                }
            }

            return Single.just(
                Pair(
                    "",
                    ""
                )
            )
        }

        @JvmStatic
        fun downloadTails(it: Pair<String, String>): SingleSource<out Serializable>? {

            Log.d(TAG, "download tails: $it, ${KeystoreInitializer.cachedConfig?.getTailsPath()}")

            // An empty location means no revocation registry, and the pair passes through
            // unchanged. With no cached config the method returns null, which RxJava 2's flatMap
            // rejects, so the chain ends in its error handler.
            return if (it.first.isNotEmpty()) {
                KeystoreInitializer.cachedConfig?.let {config ->
                    val tailsDir = File(config.getTailsPath())
                    Log.d(TAG, "download tails: blob storage $it, ${KeystoreInitializer.cachedConfig?.getTailsPath()}, exist: ${tailsDir.exists()}")
                    if (!tailsDir.exists()) tailsDir.mkdirs()
                    Log.d(TAG, "download tails: base dir ${config.getHomeDir()}, path : ${tailsDir.exists()}")

                    if (!isPlainFileName(it.second)) {
                        throw IllegalArgumentException("invalid tails file name: ${it.second}")
                    }

                    // The file is saved under the tails directory with the given name; the check
                    // above rejects names such as ../x or dir/x while allowing a.tails.
                    ModelDownloader(it.first, "${config.getTailsPath()}/${it.second}").download()
                }
            } else {
                Single.just(it)
            }
        }

        // The tails file must stay directly inside the tails directory
        private fun isPlainFileName(name: String): Boolean {
            return name.isNotEmpty() && name != "." && name != ".." &&
                !name.contains('/') && !name.contains('\\') && !name.contains('\u0000')
        }

        @JvmStatic
        fun notifyCredentialId(instance: CredentialHandler, it: Serializable?, credentialId: String) {
            // The download result is ignored; only the credential id from the original callback is
            // forwarded.
            instance.credentialIdListener?.invoke(credentialId)
        }

        @JvmStatic
        fun logError(it: Throwable) {
            it.printStackTrace()
        }
    }
}
