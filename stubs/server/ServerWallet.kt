// Shared part of the server stand-ins in this package (the outside servers the app talks to): each server's own key
// store, an Indy wallet of the Indy SDK stand-in kept in a temporary directory, and a web server bound to 127.0.0.1.
package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.hyperledger.indy.sdk.crypto.Crypto
import org.hyperledger.indy.sdk.did.Did
import org.hyperledger.indy.sdk.wallet.Wallet
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap

class ServerWallet(name: String) {
    private val dir = Files.createTempDirectory(name).toFile()
    private val config = JsonObject().apply {
        addProperty("id", name)
        add("storage_config", JsonObject().apply { addProperty("path", dir.path) })
    }.toString()
    val wallet: Wallet
    private val keys = ConcurrentHashMap.newKeySet<String>()

    /** The peers met so far: my verkey -> (their DID, their verkey); the auth server adds, the peer agent reads. */
    val pairs = ConcurrentHashMap<String, Pair<String, String>>()

    init {
        Wallet.createWallet(config, CREDENTIALS).get()
        wallet = Wallet.openWallet(config, CREDENTIALS).get()
    }

    /** A new DID and verkey (from the seed when given). */
    fun did(seed: String? = null): Pair<String, String> {
        val r = Did.createAndStoreMyDid(wallet, JsonObject().apply { seed?.let { addProperty("seed", it) } }.toString()).get()
        keys.add(r.verkey)
        return r.did to r.verkey
    }

    fun owns(verkey: String) = verkey in keys

    fun pack(message: String, to: String, from: String?): String =
        String(Crypto.packMessage(wallet, "[\"$to\"]", from, message.toByteArray()).get())

    /** {message, recipient_verkey, sender_verkey} of a DIDComm v1 envelope for one of this wallet's keys. */
    fun unpack(envelope: String): JsonObject =
        JsonParser.parseString(String(Crypto.unpackMessage(wallet, envelope.toByteArray()).get())).asJsonObject

    fun sign(verkey: String, data: ByteArray): ByteArray = Crypto.cryptoSign(wallet, verkey, data).get()

    fun verify(verkey: String, data: ByteArray, signature: ByteArray): Boolean =
        runCatching { Crypto.cryptoVerify(verkey, data, signature).get() }.getOrDefault(false)

    fun close() {
        wallet.closeWallet().get()
        dir.deleteRecursively()
    }

    companion object {
        private const val CREDENTIALS = "{\"key\":\"server\"}"

        /** A web server on 127.0.0.1:port (0 picks a free port) calling handle on one thread, one request at a time. */
        fun serve(port: Int, handle: (HttpExchange) -> Unit): HttpServer =
            HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
                createContext("/") { ex ->
                    try {
                        handle(ex)
                    } catch (e: Exception) {
                        reply(ex, 400, (e.cause ?: e).toString().toByteArray(), "text/plain")
                    } finally {
                        ex.close()
                    }
                }
                start()
            }

        fun reply(ex: HttpExchange, code: Int, body: ByteArray?, type: String) {
            ex.responseHeaders.set("Content-Type", type)
            ex.sendResponseHeaders(code, if (body == null || body.isEmpty()) -1 else body.size.toLong())
            body?.takeIf { it.isNotEmpty() }?.let { ex.responseBody.write(it) }
        }
    }
}
