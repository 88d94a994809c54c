/*
 * Sets up a pairwise channel with a service by two routes and publishes the result through
 * pairwiseObservable. In the auth route, handleChallenge has the SSI client process a challenge,
 * records the local DID and verkey, and posts the client's result to the challenge's auth endpoint
 * over HTTP; onAuthChallenge and onClientAuthDone fill in the service details, and
 * onClientAuthDone emits the assembled PairwiseData. In the connection route, the invite, request
 * and response callbacks drive the connection handler; the response stores a PairwiseData and
 * returns a trust ping, and a later Pong emits it. An error ends the subject, and the getter then
 * hands out a fresh one.
 */
package app.credential.store

import agent.dispatch.DispatchContext
import android.annotation.SuppressLint
import android.util.Log
import app.connection2.ConnectionHandler2
import app.credential.CredentialCallbacks
import app.credential.SsiClient
import app.lookup.DidLookup
import app.protocol.handler.ConnectionHandler
import app.protocol.trustping.TrustPingHandler
import com.google.gson.Gson
import com.skt.ssi.auth.Challenge
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.NullMessage
import com.skt.ssi.protocols.connections.ConnectionV10Record
import com.skt.ssi.protocols.trust_ping.TrustPingV10Message
import com.weldano.initial.common.AuthConnectionError
import com.weldano.initial.common.model.DIDData
import com.weldano.initial.common.model.PairwiseData
import com.weldano.initial.common.model.PairwiseMeta
import com.weldano.initial.common.model.SSIChannelResponse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URI
import java.util.concurrent.CompletableFuture

class PairwiseConnector(
    private val service: SsiClient,
    var mediatorClient: DidLookup
): CredentialCallbacks,
    TrustPingHandler, ConnectionHandler {

    /**
     * A PublishSubject delivers only to observers subscribed at the moment of emission, so callers
     * must subscribe through pairwiseObservable before the auth or connection flow finishes.
     */
    private var pairwiseSubject: PublishSubject<PairwiseData> = PublishSubject.create()
    /**
     * These three objects are filled piecemeal by different callbacks and reused across runs; the
     * PairwiseData emitted by onClientAuthDone holds references to them, not snapshots.
     */
    private val pairwiseMeta =
        PairwiseMeta(null, null, null)
    private val myDidData =
        DIDData(null, null, null)
    private val theirDidData =
        DIDData(null, null, null)
    /**
     * Set only by onConnectionResponded and read by handlePong; while it is still null, a Pong
     * produces an AuthConnectionError instead of data.
     */
    private var pairwiseData: PairwiseData? = null

    private fun processChallenge(challenge: String) {
        // The client's result must be a JSON object with "did" and "verKey" strings; getString
        // throws JSONException if either is missing, before anything is sent.
        val did = service.processAuthChallenge(challenge)

        val json = JSONObject(did)
        myDidData.did = json.getString("did")
        myDidData.verKey = json.getString("verKey")

        val authChallenge = Gson().fromJson(challenge, Challenge::class.java)

        Log.d(TAG, "onChallengeSuccess : $did")
        // The whole JSON string from the client, not just the DID, becomes the HTTP body posted to
        // the endpoint taken from the challenge.
        sendAuthResponse(authChallenge.authEndpoint, did)
    }

    private fun onResponseSuccess(it: String) {
        Log.d(TAG, "onResponseSuccess Done! $it")
        // Runs on the IO thread that delivered the HTTP response, and passes the raw response body
        // to hasCredential; a false result is not logged and nothing is emitted here.
        val hasPairwise = service.hasCredential(it)
        if (hasPairwise) Log.d(TAG, "Auth Done! $hasPairwise")
    }

    override fun onAuthChallenge(
        svcPublicDid: String,
        request: String,
        svcDesc: String
    ): String {
        Log.d(TAG, "Auth challenge received: $svcDesc")

        // Only records the service description and public DID for the later emission in
        // onClientAuthDone.
        pairwiseMeta.svcDescription = svcDesc
        pairwiseMeta.svcPublicDID = svcPublicDid
        myDidData.metaData = svcPublicDid

        return ""
    }

    override fun onClientAuthDone(svcDid: String, verkey: String, commEndpoint: String) {
        Log.d(TAG, "onClientAuthDone: $svcDid")
        pairwiseMeta.endPoint = commEndpoint

        theirDidData.did = svcDid
        theirDidData.verKey = verkey

        // The emitted data combines what onAuthChallenge and processChallenge recorded earlier
        // with the service DID, verkey and endpoint given here; the SSIChannelResponse is built
        // only for logging.
        val pairwiseData =
            PairwiseData(
                myDidData,
                theirDidData,
                pairwiseMeta
            )
        val response =
            SSIChannelResponse(
                true,
                pairwiseData
            )

        Log.d(TAG, "onClientAuthDone: " + response.toJSonString())
        Log.d(TAG, "onClientAuthDone: " + pairwiseSubject.hasComplete())
        Log.d(TAG, "onClientAuthDone: has observers " + pairwiseSubject.hasObservers())
        pairwiseSubject.onNext(pairwiseData)
    }

    override fun onAuthError(errMsg: String) {
        try {
            pairwiseSubject.onError(Throwable(errMsg))
        } catch (e: Exception) {
            // a failure while signalling the error is ignored
        }
    }

    override fun onAuthEndpointChanged(authEndpoint: String) {
        Log.d(TAG, "onAuthEndpointChanged: $authEndpoint")
    }

    val pairwiseObservable: Observable<PairwiseData>
        get() {
            // A subject that has completed or failed cannot emit again, so a fresh one replaces
            // it; observers still attached to the old subject receive nothing further.
            if (pairwiseSubject.hasComplete() || pairwiseSubject.hasThrowable()) pairwiseSubject = PublishSubject.create<PairwiseData>()
            return pairwiseSubject
        }

    override fun handlePing(
        context: DispatchContext,
        message: TrustPingV10Message.Ping
    ): CompletableFuture<out AgentMessage?>? {
        Log.d(
            TAG,
            "onPingRequested() called with: context = $context, message = $message"
        )

        // No future: TrustPingHandler answers with its own Pong when one is requested.
        return null
    }

    override fun onConnectionResponded(
        context: DispatchContext,
        manager: ConnectionHandler2,
        record: ConnectionV10Record
    ): CompletableFuture<out AgentMessage?>? {
        Log.d(
            TAG,
            "onConnectionResponded() called with: context = $context, manager = $manager, record = $record"
        )

        // Both DID metadata values are left empty, and the meta holds the record's service
        // endpoint, id and their label in that order.
        pairwiseData =
            PairwiseData(
                DIDData(record.myDid, record.myKey, ""),
                DIDData(record.theirDid, record.theirKey, ""),
                PairwiseMeta(
                    record.serviceEndpoint,
                    record.id,
                    record.theirLabel
                )
            )

        // The returned ping is the reply for this step; when a Pong later reaches handlePong, the
        // data stored here is emitted.
        return CompletableFuture.completedFuture(
            TrustPingV10Message.Ping(true)
        )
    }

    override fun onConnectionRequested(
        context: DispatchContext,
        manager: ConnectionHandler2,
        record: ConnectionV10Record
    ): CompletableFuture<out AgentMessage?>? {
        Log.d(
            TAG,
            "onConnectionRequested() called with: context = $context, manager = $manager, record = $record"
        )

        // Answers an incoming request with a response carrying the mediator's label and the keys
        // from listByKey.
        return manager.createResponse(
            record,
            mediatorClient.label,
            mediatorClient.listByKey("")
        )
    }

    override fun onConnectionInvited(
        context: DispatchContext,
        manager: ConnectionHandler2,
        record: ConnectionV10Record
    ): CompletableFuture<out AgentMessage?>? {
        Log.d(
            TAG,
            "onConnectionInvited() called with: context = $context, manager = $manager, record = $record"
        )

        // Accepts an invitation by building a connection request, passing the literal "agency"
        // along with the mediator's label and keys.
        return manager.createRequest(
            record,
            "agency",
            mediatorClient.label,
            mediatorClient.listByKey("")
        )
    }

    override fun handlePong(
        context: DispatchContext,
        message: TrustPingV10Message.Pong
    ): CompletableFuture<out AgentMessage?>? {
        Log.d(
            TAG,
            "onPingRespond() called with: context = $context, message = $message"
        )

        Log.d(
            TAG,
            "onPingRespond() pairwiseData :${pairwiseData?.toJSonString()}"
        )

        if (pairwiseData != null) {
            pairwiseSubject.onNext(pairwiseData!!)
        } else {
            pairwiseSubject.onError(Throwable(AuthConnectionError()))
        }

        // Replies with a NullMessage in both cases, so the Pong itself triggers no further
        // outgoing message.
        return CompletableFuture.completedFuture(NullMessage())
    }

    fun handleChallenge(challenge: String) {
        processChallenge(challenge)
    }

    @SuppressLint("CheckResult")
    @Throws(MalformedURLException::class)
    fun sendAuthResponse(endpoint: String, resp: String) {
        val url = URI.create(endpoint).toURL()
        val host = "${url.protocol}://${url.authority}/"

        // A new Retrofit client is built for every auth response; subscribeOn without observeOn
        // means both callbacks run on an IO scheduler thread.
        ApiClientFactory(host).createApiService()
            .sendPayload(url.path, resp)
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    onResponseAdapter(this, it)
                },
                {
                    onResponseErrorAdapter(this, it)
                }
            )
    }

    /**
     * Called from the HTTP error path; onError on an already terminated subject can throw, which
     * is swallowed here.
     */
    private fun onError(it: Throwable) { try { pairwiseSubject.onError(it) } catch (e: Exception) {} }

    companion object {
        private const val TAG = "c"
        @JvmStatic
        fun onResponseErrorAdapter(connector: PairwiseConnector, it: Throwable) {
            it.printStackTrace()
            connector.onError(it)
        }

        @JvmStatic
        fun onResponseAdapter(connector: PairwiseConnector, it: String) {
            Log.d(
                TAG,
                "got responseAck: $it"
            )
            connector.onResponseSuccess(it)
        }
    }
}
