// Stand-in for the auth server of the QR / deep-link challenge flow (auth.authEndpoint in ssi-properties.json,
// http://127.0.0.1:8020): it issues challenges (challenge(), or GET /challenge for the QR content) and takes the app's
// signed answer by POST at the challenge's authEndpoint. It checks the nonce is one it issued and still valid and that
// the signature over the nonce is the answer's verKey's; then it answers a ResponseAck signed over the nonce with a new
// pairwise key of the service, naming commEndpoint (the peer agent) as the DIDComm endpoint. A failed check answers
// the ResponseAck with the error as result.
package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AuthServer(
    private val wallet: ServerWallet,
    private val commEndpoint: String,
    seed: String = SEED,
    private val expiration: Long = 30_000
) {
    private val nonces = ConcurrentHashMap<String, Long>()
    private var http: com.sun.net.httpserver.HttpServer? = null

    /** The service's public DID, named in every challenge. */
    val publicDid = wallet.did(seed).first

    val port get() = http!!.address.port

    fun start(port: Int = 8020): AuthServer {
        http = ServerWallet.serve(port) { ex ->
            if (ex.requestMethod == "GET" && ex.requestURI.path == "/challenge") {
                ServerWallet.reply(ex, 200, challenge().toByteArray(), "application/json")
            } else {
                require(ex.requestMethod == "POST") { "no such endpoint" }
                ServerWallet.reply(ex, 200, answer(String(ex.requestBody.readBytes())).toString().toByteArray(), "application/json; charset=utf-8")
            }
        }
        return this
    }

    fun stop() {
        http?.stop(0)
    }

    /** A new challenge (JSON of com.skt.ssi.auth.Challenge) for this nonce, to be answered within the expiration. */
    fun challenge(nonce: String = UUID.randomUUID().toString()): String {
        val expires = System.currentTimeMillis() + expiration
        nonces[nonce] = expires
        return JsonObject().apply {
            addProperty("nonce", nonce)
            addProperty("svcPublicDid", publicDid)
            addProperty("authEndpoint", "http://127.0.0.1:$port/auth")
            addProperty("expirationTime", expires)
            addProperty("requested", "")
            addProperty("description", "")
        }.toString()
    }

    private fun answer(body: String): JsonObject {
        val response = JsonParser.parseString(body).asJsonObject
        val nonce = response["nonce"].asString
        val expires = nonces.remove(nonce)
        val signature = runCatching { Base64.getDecoder().decode(response["signature"].asString) }.getOrNull()
        val ack = JsonObject()
        when {
            expires == null -> ack.addProperty("result", "Invalid nonce")
            expires < System.currentTimeMillis() -> ack.addProperty("result", "Challenge timed out")
            signature == null || !wallet.verify(response["verKey"].asString, nonce.toByteArray(), signature) ->
                ack.addProperty("result", "Invalid client signature")
            else -> {
                val (pairDid, pairKey) = wallet.did()
                wallet.pairs[pairKey] = response["did"].asString to response["verKey"].asString
                ack.addProperty("result", "ok")
                ack.addProperty("nonce", nonce)
                ack.addProperty("svcPairDid", pairDid)
                ack.addProperty("svcPairVerKey", pairKey)
                ack.addProperty("signature", Base64.getEncoder().encodeToString(wallet.sign(pairKey, nonce.toByteArray())))
                ack.addProperty("commEndpoint", commEndpoint)
            }
        }
        return ack
    }

    companion object {
        const val SEED = "0000000000000000000000AuthServer"
    }
}
