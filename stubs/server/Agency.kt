// Stand-in for the cloud agency (mediator) that MediatorClient talks to at "$url/agency/msg": it unpacks the forwarded
// envelopes with its own keys and does the work asked (connect and sign-up, sign-in, create key, update com method,
// get messages by connection, update message status), answering packed for the sender as MediatorClient unpacks it.
// Messages that peers forward to an app's routing key (or to the app's key) are kept for GET_MSGS_BY_CONNS.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.UUID

class Agency(seed: String = SEED) {
    private class Account(val userKey: String) {
        var webhook: String? = null
    }

    private class Conn(val did: String, val key: String, val forDid: String, val forKey: String, val account: Account) {
        val msgs = mutableListOf<JsonObject>()
    }

    private val wallet = ServerWallet("agency-" + UUID.randomUUID())
    private val accounts = HashMap<String, Account>()
    private val conns = mutableListOf<Conn>()
    private var http: com.sun.net.httpserver.HttpServer? = null

    /** The agency's DID and verkey, from its seed. */
    val did: String
    val verkey: String

    init {
        val (d, k) = wallet.did(seed)
        did = d
        verkey = k
    }

    val port get() = http!!.address.port

    fun start(port: Int = 8040): Agency {
        http = ServerWallet.serve(port) { ex ->
            require(ex.requestMethod == "POST" && ex.requestURI.path == "/agency/msg") { "no such endpoint" }
            val reply = receive(String(ex.requestBody.readBytes()))
            ServerWallet.reply(ex, if (reply == null) 202 else 200, reply?.toByteArray(), "application/ssi-agent-wire")
        }
        return this
    }

    fun stop() {
        http?.stop(0)
        wallet.close()
    }

    /** Handles one envelope: a forward is routed or kept, a request is answered (the packed reply). */
    @Synchronized
    private fun receive(envelope: String): String? {
        val unpacked = wallet.unpack(envelope)
        val msg = JsonParser.parseString(unpacked["message"].asString).asJsonObject
        val type = msg["@type"].asString
        val to = unpacked["recipient_verkey"].asString
        val from = unpacked["sender_verkey"]?.asString
        if (type.endsWith("/FWD") || type.endsWith("/forward")) {
            val target = (msg["@fwd"] ?: msg["to"]).asString
            val inner = (msg["@msg"] ?: msg["msg"]).let { if (it.isJsonPrimitive) it.asString else it.toString() }
            // the connection the forward names, or the one whose routing key this envelope was sealed for
            val conn = conns.find { target == it.did || target == it.key || target == it.forDid || target == it.forKey }
                ?: conns.find { to == it.key }
            if (conn != null && (target == conn.forDid || target == conn.forKey || !forMe(inner))) {
                keep(conn, inner, from)
                return null
            }
            require(target == did || target == verkey || forMe(inner)) { "unknown recipient $target" }
            return receive(inner)
        }
        return wallet.pack(answer(type.substringAfter(";spec/"), msg, to, from!!).toString(), from, to)
    }

    private fun forMe(envelope: String): Boolean = runCatching {
        val header = JsonParser.parseString(envelope).asJsonObject["protected"].asString
        JsonParser.parseString(String(Base64.getUrlDecoder().decode(header))).asJsonObject["recipients"].asJsonArray
            .any { wallet.owns(it.asJsonObject["header"].asJsonObject["kid"].asString) }
    }.getOrDefault(false)

    private fun answer(type: String, msg: JsonObject, to: String, from: String): JsonObject {
        if (type == "onboarding/1.0/CONNECT") {
            require(to == verkey && from == msg["fromDIDVerKey"].asString) { "sign-up not from its key" }
            val (accountDid, accountKey) = wallet.did()
            accounts[accountKey] = Account(from)
            return pairwise("onboarding/1.0/CONNECTED", accountDid, accountKey)
        }
        val account = accounts[to] ?: throw IllegalArgumentException("no account for $to")
        require(from == account.userKey) { "not the account's owner" }
        return when (type) {
            "onboarding/1.0/SIGNUP" -> message("onboarding/1.0/SIGNED_UP")
            "pairwise/1.0/CREATE_KEY" -> {
                val (connDid, connKey) = wallet.did()
                conns += Conn(connDid, connKey, msg["forDID"].asString, msg["forDIDVerKey"].asString, account)
                pairwise("pairwise/1.0/KEY_CREATED", connDid, connKey)
            }
            "configs/1.0/UPDATE_COM_METHOD" -> {
                val method = msg["comMethod"].asJsonObject
                account.webhook = method["value"].asString
                message("configs/1.0/COM_METHOD_UPDATED").apply { add("id", method["id"]) }
            }
            "pairwise/1.0/GET_MSGS_BY_CONNS" -> {
                val uids = strings(msg["uids"])
                val dids = strings(msg["pairwiseDIDs"])
                val codes = strings(msg["statusCodes"])
                val groups = JsonArray()
                for (c in conns.filter { it.account == account && (dids.isEmpty() || it.forDid in dids) }) {
                    val found = JsonArray()
                    c.msgs.filter { (uids.isEmpty() || it["uid"].asString in uids) && (codes.isEmpty() || it["statusCode"].asString in codes) }
                        .forEach { found.add(it) }
                    if (found.size() > 0) groups.add(JsonObject().apply { addProperty("pairwiseDID", c.forDid); add("msgs", found) })
                }
                message("pairwise/1.0/MSGS_BY_CONNS").apply { add("msgsByConns", groups) }
            }
            "pairwise/1.0/UPDATE_MSG_STATUS_BY_CONNS" -> {
                val code = msg["statusCode"].asString
                val failed = JsonArray()
                val updated = JsonArray()
                for (e in msg["uidsByConns"].asJsonArray) {
                    val pairwiseDid = e.asJsonObject["pairwiseDID"].asString
                    val done = JsonArray()
                    for (uid in strings(e.asJsonObject["uids"])) {
                        val m = conns.filter { it.account == account && it.forDid == pairwiseDid }
                            .flatMap { it.msgs }.find { it["uid"].asString == uid }
                        if (m == null) failed.add(uid) else { m.addProperty("statusCode", code); done.add(uid) }
                    }
                    updated.add(JsonObject().apply { addProperty("pairwiseDID", pairwiseDid); add("uids", done) })
                }
                message("pairwise/1.0/MSG_STATUS_UPDATED_BY_CONNS").apply { add("failed", failed); add("updatedUidsByConns", updated) }
            }
            else -> throw IllegalArgumentException("unknown message type $type")
        }
    }

    private fun keep(conn: Conn, payload: String, sender: String?) {
        val uid = UUID.randomUUID().toString()
        conn.msgs += JsonObject().apply {
            addProperty("uid", uid)
            addProperty("type", "aries")
            add("payload", JsonParser.parseString(payload))
            addProperty("senderDID", sender ?: "")
            addProperty("statusCode", "MS-103")
        }
        val hook = conn.account.webhook ?: return
        // The agency tells the app's webhook of the new message; only loopback addresses are called.
        if (runCatching { URL(hook).host in listOf("127.0.0.1", "localhost") }.getOrDefault(false)) Thread {
            runCatching {
                (URL(hook).openConnection() as HttpURLConnection).run {
                    connectTimeout = 2000
                    readTimeout = 2000
                    requestMethod = "POST"
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    outputStream.use { it.write("{\"msgUid\":\"$uid\",\"pairwiseDID\":\"${conn.forDid}\"}".toByteArray()) }
                    responseCode
                    disconnect()
                }
            }
        }.start()
    }

    private fun strings(e: com.google.gson.JsonElement?): List<String> =
        if (e == null || e.isJsonNull) emptyList() else e.asJsonArray.map { it.asString }

    private fun message(type: String) = JsonObject().apply {
        addProperty("@type", "$PREFIX$type")
        addProperty("@id", UUID.randomUUID().toString())
    }

    private fun pairwise(type: String, did: String, key: String) = message(type).apply {
        addProperty("withPairwiseDID", did)
        addProperty("withPairwiseDIDVerKey", key)
    }

    companion object {
        const val PREFIX = "did:sov:123456789abcdefghi1234;spec/"
        const val SEED = "000000000000000000000000Agency01"
    }
}
