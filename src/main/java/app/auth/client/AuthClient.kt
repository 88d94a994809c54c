/*
 * Answers a service's authentication challenge, then checks the service's acknowledgement.
 * buildChallengeResponse stores the challenge nonce and the local DID, asks the dispatcher for a
 * terms string, signs the nonce and returns the response as JSON. Later, processAuthResponseAck2
 * checks the ack against that stored nonce and the service's signature before it registers the
 * connection. So a challenge must be answered before its ack is processed, and a new challenge
 * replaces the pending one. Errors reach the dispatcher through notifyError, and every callback is
 * skipped when no dispatcher is set.
 */
package app.auth.client

import app.connection.ConnectionManager
import app.credential.CredentialCallbacks
import app.plugin.profile.PluginContext
import app.util.Log
import app.wallet3.Did2
import app.wallet3.DidWallet
import com.google.gson.Gson
import com.skt.ssi.auth.Challenge
import com.skt.ssi.auth.Response
import com.skt.ssi.auth.ResponseAck
import java.util.Base64

/**
 * Auth client
 */
class AuthClient(session: PluginContext)
{
    private val wallet: DidWallet = session.context.container.instances[DidWallet::class.java] as DidWallet

    private lateinit var myDid: Did2
    /**
     * Nonce of the pending challenge; it is null before any challenge and after a successful ack.
     */
    private var nonce: String? = null
    private val gson = Gson()

    private val ledgerClient: ConnectionManager = ConnectionManager(session)


    fun respondToChallenge(jsonString: String): String {
        return respondToChallengeWithSeed(jsonString)
    }

    /**
     * The seed defaults to null and is passed unchanged to getOrCreateLocalDid.
     */
    fun respondToChallengeWithSeed(jsonString: String, seed: String? = null): String {
        val challenge = gson.fromJson(jsonString, Challenge::class.java)
        return buildChallengeResponse(challenge, seed)
    }

    fun processAuthResponseAck2(event: String): Boolean {
        Log.debugTagged(TAG, "processAuthResponseAck()")
        val ack = gson.fromJson(event, ResponseAck::class.java)


        // On any failure below, the nonce stays set, so a later matching ack can still succeed.
        if ("ok" != ack.result) {
            notifyError(ack.result)
            return false
        }

        // Validate the nonce and the server's signature
        if (nonce == null || nonce != ack.nonce) {
            notifyError("Invalid response ack")
            return false
        }
        val sig = Base64.getDecoder().decode(ack.signature)
        // Checks the service's signature over the same nonce bytes that buildChallengeResponse
        // signed with the local key.
        if (!wallet.verify(ack.svcPairVerKey, arrayOf(nonce!!.toByteArray()), sig).get()) {
            notifyError("Invalid server signature")
            return false
        }

        // Success, register connection!!!
        ledgerClient.receiveResponse(
            myDid.did,
            ack.svcPairDid,
            ack.svcPairVerKey,
            ack.commEndpoint
        ).join()

        authClientDispatcher?.onClientAuthDone(ack.svcPairDid, ack.svcPairVerKey, ack.commEndpoint)

        // Clearing the nonce makes a repeated ack fail the nonce check.
        nonce = null

        return true;
    }

    private var authClientDispatcher: CredentialCallbacks? = null

    fun setDispatcher(dispatcher: CredentialCallbacks?) {
        authClientDispatcher = dispatcher
    }

    fun notifyError(errMsg: String?) {
        authClientDispatcher?.onAuthError(errMsg)
    }


    /**
     * Each call overwrites nonce and myDid, so only the most recent challenge can be acknowledged;
     * with no dispatcher, the terms string is empty.
     */
    fun buildChallengeResponse(challenge: Challenge, seed: String?): String {
        Log.debugTagged(TAG, "processChallenge >>> challenge: $challenge")

        // Temporary store 'nonce' and wait for client from server
        nonce = challenge.nonce

        // 1. prepare a client DID
        myDid = wallet.getOrCreateLocalDid(challenge.svcPublicDid, seed).join()


        ledgerClient.createRequest(myDid.did).join()

        // 2. ask user
        var tos = authClientDispatcher?.onAuthChallenge(
            challenge.svcPublicDid,
            challenge.requested,
            challenge.description
        ) ?: ""

        // 3. sign the nonce
        val signature = wallet.sign(myDid.verkey, arrayOf(nonce!!.toByteArray())).get()
        val encodedSig = Base64.getEncoder().encodeToString(signature)

        // 4. Invoke callback with the auth endpoint
        if (challenge.authEndpoint.isNotEmpty()) {
            // Runs only when the challenge names an endpoint, and is skipped when no dispatcher is set.
            authClientDispatcher?.onAuthEndpointChanged(challenge.authEndpoint)
        }

        // 5. Response
        val response = Response(
            nonce!!, myDid.did,
            myDid.verkey, encodedSig, tos
        )

        return gson.toJson(response)
    }


    companion object {
        const val TAG = "a"
    }

}
