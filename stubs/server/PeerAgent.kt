// Stand-in for the peer agent (the issuer / verifier the holder app talks to over DIDComm v1). It answers the app's
// messages per protocol: connection request -> response (signed connection~sig), trust ping -> ping response, basic
// message -> basic message, credential proposal -> offer, or a problem report when it names no attribute (schema and cred def written to the Indy stand-in's ledger),
// credential request -> credential, presentation proposal -> presentation request, presentation -> ack (verified) or
// problem report; an unknown message gets a problem report. A reply goes to the app's endpoint through its routing
// keys (forward messages) when that endpoint is on 127.0.0.1, else back in the HTTP answer.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import org.hyperledger.indy.sdk.anoncreds.Anoncreds
import org.hyperledger.indy.sdk.ledger.Ledger
import org.hyperledger.indy.sdk.pool.Pool
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.util.Base64
import java.util.UUID

class PeerAgent(private val wallet: ServerWallet, private val label: String = "peer", private val poolName: String = "pool1") {
    private val routes = HashMap<String, Pair<String?, List<String>>>()
    private val threads = HashMap<String, JsonObject>()
    private val issuerDid = wallet.did().first
    private var credDefId: String? = null
    private val written = HashMap<String, JsonElement>()
    private var http: com.sun.net.httpserver.HttpServer? = null

    val port get() = http!!.address.port
    val endpoint get() = "http://127.0.0.1:$port/"

    fun start(port: Int = 8050): PeerAgent {
        http = ServerWallet.serve(port) { ex ->
            require(ex.requestMethod == "POST") { "no such endpoint" }
            val reply = receive(String(ex.requestBody.readBytes()))
            ServerWallet.reply(ex, if (reply == null) 202 else 200, reply?.toByteArray(), "application/ssi-agent-wire")
        }
        return this
    }

    fun stop() {
        http?.stop(0)
    }

    /** A connections/1.0 invitation (JSON) to a new key of this agent. */
    fun invitation(): String = message("connections/1.0/invitation").apply {
        addProperty("label", label)
        add("recipientKeys", JsonArray().apply { add(wallet.did().second) })
        addProperty("serviceEndpoint", endpoint)
    }.toString()

    @Synchronized
    private fun receive(envelope: String): String? {
        val unpacked = wallet.unpack(envelope)
        val msg = JsonParser.parseString(unpacked["message"].asString).asJsonObject
        var myKey = unpacked["recipient_verkey"].asString
        var theirKey = unpacked["sender_verkey"]?.asString ?: throw IllegalArgumentException("anonymous message")
        val type = msg["@type"].asString.substringAfter(";spec/").substringAfter("didcomm.org/")
        val thid = msg["~thread"]?.asJsonObject?.get("thid")?.asString ?: msg["@id"].asString
        val reply: JsonObject? = when (type) {
            "connections/1.0/request" -> {
                val doc = msg["connection"].asJsonObject["DIDDoc"].asJsonObject
                val service = doc["service"]?.asJsonArray?.firstOrNull()?.asJsonObject
                val (did, key) = wallet.did()
                theirKey = service?.get("recipientKeys")?.asJsonArray?.get(0)?.asString ?: theirKey
                wallet.pairs[key] = msg["connection"].asJsonObject["DID"].asString to theirKey
                routes[key] = service?.get("serviceEndpoint")?.takeIf { it.isJsonPrimitive }?.asString to
                    (service?.get("routingKeys")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: listOf())
                val sigData = ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 1000).array() +
                    JsonObject().apply { addProperty("DID", did); add("DIDDoc", didDoc(did, key)) }.toString().toByteArray()
                val signer = myKey
                myKey = key
                message("connections/1.0/response").apply {
                    add("connection~sig", JsonObject().apply {
                        addProperty("@type", "$SOV;spec/signature/1.0/ed25519Sha512_single")
                        addProperty("signature", Base64.getUrlEncoder().encodeToString(wallet.sign(signer, sigData)))
                        addProperty("sig_data", Base64.getUrlEncoder().encodeToString(sigData))
                        addProperty("signer", signer)
                    })
                }
            }
            "trust_ping/1.0/ping" -> if (msg["response_requested"]?.asBoolean == false) null else message("trust_ping/1.0/ping_response")
            "basicmessage/1.0/message" -> message("basicmessage/1.0/message").apply {
                addProperty("content", "received: " + msg["content"]?.asString)
                addProperty("sent_time", java.time.Instant.now().toString())
            }
            "issue-credential/1.0/propose-credential" -> {
                val proposal = msg["credential_proposal"].let { if (it.isJsonPrimitive) JsonParser.parseString(it.asString) else it }.asJsonObject
                val attributes = proposal["attributes"].asJsonArray
                if (attributes.size() == 0) message("issue-credential/1.0/problem-report").apply {
                    add("description", JsonObject().apply { addProperty("code", "no-attributes"); addProperty("en", "nothing to issue") })
                } else {
                    // With the SDK, issuerCreateCredentialOffer needs a cred def that
                    // issuerCreateAndStoreCredentialDef stored in the issuer's wallet; credDef
                    // here only writes one to the ledger through signed requests.
                    val offer = Anoncreds.issuerCreateCredentialOffer(wallet.wallet, credDef(attributes.map { it.asJsonObject["name"].asString })).get()
                    threads[thid] = JsonObject().apply { addProperty("offer", offer); add("attributes", attributes) }
                    message("issue-credential/1.0/offer-credential").apply {
                        add("credential_preview", JsonObject().apply {
                            addProperty("@type", "$SOV;spec/issue-credential/1.0/credential-preview")
                            add("attributes", attributes)
                        })
                        add("offers~attach", attach("libindy-cred-offer-0", offer))
                    }
                }
            }
            "issue-credential/1.0/request-credential" -> {
                val state = threads.remove(thid) ?: throw IllegalArgumentException("no offer for thread $thid")
                val values = JsonObject()
                state["attributes"].asJsonArray.forEach { a ->
                    values.add(a.asJsonObject["name"].asString, JsonObject().apply { add("raw", a.asJsonObject["value"]) })
                }
                val credential = Anoncreds.issuerCreateCredential(wallet.wallet, state["offer"].asString,
                    attached(msg, "requests~attach"), values.toString(), null, -1).get().credentialJson
                message("issue-credential/1.0/issue-credential").apply { add("credentials~attach", attach("libindy-cred-0", credential)) }
            }
            "present-proof/1.0/propose-presentation" -> {
                val proposal = msg["presentation_proposal"].asJsonObject
                val attrs = JsonObject()
                proposal["attributes"]?.asJsonArray?.forEachIndexed { i, a ->
                    attrs.add("attr_$i", JsonObject().apply {
                        add("name", a.asJsonObject["name"])
                        // restricted to the named cred def, else to this agent's own
                        (a.asJsonObject["cred_def_id"] ?: credDefId?.let { JsonPrimitive(it) })
                            ?.let { add("restrictions", JsonArray().apply { add(JsonObject().apply { add("cred_def_id", it) }) }) }
                    })
                }
                val preds = JsonObject()
                proposal["predicates"]?.asJsonArray?.forEachIndexed { i, p ->
                    preds.add("pred_$i", JsonObject().apply {
                        add("name", p.asJsonObject["name"])
                        add("p_type", p.asJsonObject["predicate"])
                        add("p_value", p.asJsonObject["threshold"])
                    })
                }
                val request = JsonObject().apply {
                    addProperty("name", "proof")
                    addProperty("version", "1.0")
                    addProperty("nonce", java.math.BigInteger(80, java.security.SecureRandom()).toString())
                    add("requested_attributes", attrs)
                    add("requested_predicates", preds)
                }.toString()
                threads[thid] = JsonObject().apply { addProperty("request", request) }
                message("present-proof/1.0/request-presentation").apply { add("request_presentations~attach", attach("libindy-request-presentation-0", request)) }
            }
            "present-proof/1.0/presentation" -> {
                val request = threads.remove(thid)?.get("request")?.asString ?: throw IllegalArgumentException("no request for thread $thid")
                val proof = attached(msg, "presentations~attach")
                val schemas = JsonObject()
                val defs = JsonObject()
                JsonParser.parseString(proof).asJsonObject["identifiers"].asJsonArray.forEach {
                    val id = it.asJsonObject
                    val schemaId = id["schema_id"].asString
                    val defId = id["cred_def_id"].asString
                    schemas.add(schemaId, written[schemaId] ?: read(Ledger.buildGetSchemaRequest(issuerDid, schemaId).get()))
                    defs.add(defId, written[defId] ?: read(Ledger.buildGetCredDefRequest(issuerDid, defId).get()))
                }
                if (Anoncreds.verifierVerifyProof(request, proof, schemas.toString(), defs.toString(), "{}", "{}").get()) {
                    message("present-proof/1.0/ack").apply { addProperty("status", "OK") }
                } else {
                    message("present-proof/1.0/problem-report").apply { add("description", JsonObject().apply { addProperty("code", "verification-failed"); addProperty("en", "the proof did not verify") }) }
                }
            }
            "issue-credential/1.0/ack", "present-proof/1.0/ack", "notification/1.0/ack", "trust_ping/1.0/ping_response" -> null
            else -> if (type.endsWith("problem-report")) null else message("notification/1.0/problem-report").apply {
                add("description", JsonObject().apply { addProperty("code", "unsupported-message-type"); addProperty("en", "unsupported: $type") })
            }
        }
        if (reply == null) return null
        reply.add("~thread", JsonObject().apply { addProperty("thid", thid) })
        val packed = wallet.pack(reply.toString(), theirKey, myKey)
        val (url, routing) = routes[myKey] ?: (null to listOf())
        if (url == null || runCatching { URL(url).host !in listOf("127.0.0.1", "localhost") }.getOrDefault(true)) return packed
        var out = packed
        var to = theirKey
        for (key in routing) {
            out = wallet.pack(JsonObject().apply {
                addProperty("@type", "$SOV;spec/routing/1.0/forward")
                addProperty("to", to)
                add("msg", JsonParser.parseString(out))
            }.toString(), key, null)
            to = key
        }
        (URL(url).openConnection() as HttpURLConnection).run {
            connectTimeout = 5000
            readTimeout = 5000
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/ssi-agent-wire")
            outputStream.use { it.write(out.toByteArray()) }
            check(responseCode < 300) { "delivery to $url failed: $responseCode" }
            disconnect()
        }
        return null
    }

    /** The cred def of this agent for these attribute names: schema and cred def written once to the ledger. */
    private fun credDef(names: List<String>): String {
        credDefId?.let { return it }
        runCatching { Pool.createPoolLedgerConfig(poolName, "{}").get() }
        val pool = Pool.openPoolLedger(poolName, "{}").get()
        val data = JsonObject().apply {
            addProperty("name", "$label-schema")
            addProperty("version", "1.0")
            add("attr_names", JsonArray().apply { names.forEach { add(it) } })
        }
        val schema = write(pool, JsonObject().apply { addProperty("type", "101"); add("data", data) })
        // A CL cred def from issuerCreateAndStoreCredentialDef holds the large numbers n, s, rctxt
        // and z, plus an r for each attribute and for master_secret; this one holds only r, with
        // every value "1".
        val r = JsonObject().apply { names.forEach { addProperty(it, "1") } }
        val def = write(pool, JsonObject().apply {
            addProperty("type", "102")
            addProperty("ref", schema["seqNo"].asString)
            addProperty("signature_type", "CL")
            addProperty("tag", "tag1")
            add("data", JsonObject().apply { add("primary", JsonObject().apply { add("r", r) }) })
        })
        credDefId = def["id"].asString
        // The cred def names its schema by sequence number, and so do the offers and proofs built from it.
        written[schema["seqNo"].asString] = schema
        written[schema["id"].asString] = schema
        written[credDefId!!] = def
        return credDefId!!
    }

    private fun write(pool: Pool, operation: JsonObject): JsonObject {
        val request = JsonObject().apply {
            addProperty("reqId", System.nanoTime())
            addProperty("identifier", issuerDid)
            add("operation", operation)
            addProperty("protocolVersion", 2)
        }
        val response = Ledger.submitRequest(pool, Ledger.signRequest(wallet.wallet, issuerDid, request.toString()).get()).get()
        return JsonParser.parseString(response).asJsonObject["result"].asJsonObject["data"].asJsonObject
    }

    private fun read(request: String): JsonElement {
        val response = Ledger.submitRequest(Pool.openPoolLedger(poolName, "{}").get(), request).get()
        return JsonParser.parseString(response).asJsonObject["result"].asJsonObject["data"]
    }

    private fun didDoc(did: String, key: String) = JsonParser.parseString("""{"@context":"https://w3id.org/did/v1","id":"$did",
        "publicKey":[{"id":"$did#1","type":"Ed25519VerificationKey2018","controller":"$did","publicKeyBase58":"$key"}],
        "authentication":[{"type":"Ed25519SignatureAuthentication2018","publicKey":"$did#1"}],
        "service":[{"id":"$did;indy","type":"IndyAgent","priority":0,"recipientKeys":["$key"],"serviceEndpoint":"$endpoint"}]}""")

    private fun attach(id: String, json: String) = JsonArray().apply {
        add(JsonObject().apply {
            addProperty("@id", id)
            addProperty("mime-type", "application/json")
            add("data", JsonObject().apply { addProperty("base64", Base64.getEncoder().encodeToString(json.toByteArray())) })
        })
    }

    private fun attached(msg: JsonObject, name: String) =
        String(Base64.getDecoder().decode(msg[name].asJsonArray[0].asJsonObject["data"].asJsonObject["base64"].asString))

    private fun message(type: String) = JsonObject().apply {
        addProperty("@type", "$SOV;spec/$type")
        addProperty("@id", UUID.randomUUID().toString())
    }

    companion object {
        const val SOV = "did:sov:BzCbsNYhMrjHiqZDTUASHg"
    }
}
