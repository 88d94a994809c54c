/*
 * Drives SsiClient end to end against a second wallet that acts as the peer. Each test packs a
 * message with the peer's keys, passes it to processMessage or another client entry point, and
 * unpacks the reply with the peer's wallet to check its type, thread and endpoint. setUp builds
 * the shared SsiSdk state (libindy, config, pool, and a holder wallet with a primary DID) in a
 * temporary folder. It then wires the client's receiver, handlers, sender, ack listener and
 * holder, whose listeners fill the offered, messages and problems lists. Tests that need a
 * pairwise connection call connect first, and the credential tests also write a schema and a cred
 * def to the pool.
 */
package app.credential

import android.app.Application
import app.agent.messaging.MessageCrypto
import app.config.SettingsMap
import app.connection.ConnectionManager
import app.credential.store.PairwiseConnector
import app.credential2.AckListener
import app.credential2.CloudMessageDispatcher
import app.credential2.CredentialHandler
import app.credential2.MessageLogger
import app.indy.IndyServices
import app.ledger2.IndyPool
import app.lookup.DidLookup
import app.util.Config
import app.wallet.records.IndyDidService
import app.wallet3.Did2
import app.wallet3.WalletManager
import com.skt.ssi.api.AckStatus
import com.skt.ssi.api.CredentialValue
import com.skt.ssi.auth.Challenge
import com.skt.ssi.auth.Response
import com.skt.ssi.auth.ResponseAck
import com.skt.ssi.config.SsiConf
import com.skt.ssi.config.WalletConfig
import com.skt.ssi.config.WalletCredentials
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.decorators.attachment.AttachmentDataBase64
import com.skt.ssi.connections.diddoc.DIDDoc
import com.skt.ssi.messaging.Thread
import com.skt.ssi.messaging.decorators.SignatureDecorator
import com.skt.ssi.messaging.decorators.signatures.Ed25519Sig2018Sha512Single
import com.skt.ssi.protocols.basic_message.BasicMessageV10Message
import com.skt.ssi.protocols.connections.ConnectionV10Message
import com.skt.ssi.protocols.issue_credential.v1_0.CredentialExchangeV10Message
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message
import com.google.gson.Gson
import com.skt.ssi.protocols.problem_report.ProblemReportV04Message
import com.skt.ssi.protocols.trust_ping.TrustPingV10Message
import com.skt.ssi.wallet.indy.DidType
import com.skt.ssi.wallet.indy.LocalDidRecord
import org.hyperledger.indy.sdk.anoncreds.Anoncreds
import org.hyperledger.indy.sdk.wallet.Wallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RoboConfig
import java.io.File
import java.util.Base64
import java.util.concurrent.ExecutionException

/** Inbound DIDComm messages through SsiClient.processMessage, answered the way the app's listeners answer. */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(application = Application::class)
class SsiClientInboundTest {
    /**
     * A fresh folder for each test keeps both wallets from carrying over between tests.
     */
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var client: SsiClient
    private lateinit var peer: IndyDidService
    private lateinit var peerDid: Did2
    private lateinit var peerWallet: Wallet
    /**
     * Each credential preview handed to the offer listener, in arrival order.
     */
    private val offered = mutableListOf<List<CredentialValue>>()
    /**
     * Texts handed to the dispatcher's message listener.
     */
    private val messages = mutableListOf<String>()
    /**
     * Texts handed to the ack listener's problem listener.
     */
    private val problems = mutableListOf<String>()
    private lateinit var connector: PairwiseConnector

    @Before
    fun setUp() {
        val home = tmp.root.path
        val config = object : Config {
            override fun getHomeDir() = home
            // The path is relative, so it resolves only when the tests run with the module
            // directory as the working directory.
            override fun getPropertiesPath() = File("src/main/assets/prod/ssi-properties.json").absolutePath
        }
        SsiSdk.libIndy = IndyServices()
        // SsiSdk holds global state, and config must be set before the pool init and the wallet
        // manager below read its pool and wallet parts.
        SsiSdk.config = SsiConf.load(config, "holder").get()
        IndyPool.init(config, SsiSdk.config.pool).get()
        val holder = WalletManager(SsiSdk.config.wallet)
        holder.createWallet("key").get()
        SsiSdk.wallet = holder.openWallet("key").get()
        LocalDidRecord.create(SsiSdk.wallet, null, DidType.TYPE_PRIMARY).get().save().get()

        // The peer's wallet lives in the same home folder under another name.
        val peerManager = WalletManager(WalletConfig("peer", null, SettingsMap().also { it["path"] = home }, WalletCredentials()))
        peerManager.createWallet("key").get()
        val peerService = peerManager.openWallet("key").get()
        // The raw libindy handle, used for the Anoncreds issuer calls.
        peerWallet = peerService.handle() as Wallet
        peer = IndyDidService(peerService)
        holder.getLinkSecret(SsiSdk.wallet).get()
        // The peer's DID, created under "holder". Its verkey is the invitation key and the sender
        // key of every message packed in fromPeer.
        peerDid = peer.getOrCreateLocalDid("holder", null).get()

        client = SsiClient()
        // The lookup returns no DIDs for any key, and its label is the given endpoint.
        connector = PairwiseConnector(client, object : DidLookup {
            override val label = "http://127.0.0.1:1/holder"
            override fun listByKey(key: String) = listOf<String>()
        })
        val dispatcher = CloudMessageDispatcher().apply { messageListener = { messages.add(it) } }
        // The connector is registered as handler, trust ping receiver and credential callbacks,
        // and the client reaches the listeners through the receiver, AckListener and
        // CredentialHandler.
        client.registerReceiver(dispatcher)
        client.registerHandler(connector)
        client.setTrustPingReceiver(connector)
        client.registerSender(MessageLogger())
        client.startProtocolHandlers(AckListener().apply { problemListener = { problems.add(it) } })
        client.setCredentialCallbacks(connector)
        client.startHolder(CredentialHandler(client).apply { credentialOfferListener = { offered.add(it) } })
    }

    /** An active connection to the peer, as the QR auth flow leaves it. */
    private fun connect(): Did2 {
        // The holder DID is named after the peer's DID. After the request, the peer's DID, verkey
        // and endpoint are taken as though the peer had answered, so the connection becomes active
        // without any message being exchanged.
        val ctx = client.ledgerService.createPluginContext()
        val me = client.walletOps.getOrCreateLocalDid(peerDid.did, null).get()
        val manager = ConnectionManager(ctx)
        manager.createRequest(me.did).get()
        manager.receiveResponse(me.did, peerDid.did, peerDid.verkey, "http://127.0.0.1:1/peer").get()
        return me
    }

    private fun fromPeer(me: Did2, message: AgentMessage): OutboundMessage {
        // Packed with the peer's wallet, addressed to the holder's pairwise verkey and sent from
        // the peer's verkey, the same argument order connectionResponse uses.
        val packed = MessageCrypto.encrypt(peer, me.verkey, peerDid.verkey, message).get()
        return client.processMessage(InboundMessage(packed)).get()
    }

    /**
     * The !! fails the test when the reply carries no payload.
     */
    private fun readReply(reply: OutboundMessage): AgentMessage =
        AgentMessage.fromJson(MessageCrypto.decrypt(peer, reply.encPayload!!).get().message, AgentMessage::class.java)

    @Test
    fun invitationIsAnsweredWithConnectionRequest() {
        // A plain JSON invitation, unpacked and unencrypted, is passed to processMessage just as
        // packed messages are.
        val invitation = """{"@type":"did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/connections/1.0/invitation","@id":"inv-1",
            "label":"peer","recipientKeys":["${peerDid.verkey}"],"serviceEndpoint":"http://127.0.0.1:1/peer"}"""

        val reply = client.processMessage(InboundMessage(invitation)).get()

        assertEquals("http://127.0.0.1:1/peer", reply.endpoint)
        val request = readReply(reply)
        assertEquals("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/connections/1.0/request", request.type)
        // The request's parent thread is the invitation's @id.
        assertEquals("inv-1", request.thread?.pthid)
    }

    /** The peer's connection response to a new invitation of its key, its connection signed as [sign] gives. */
    private fun connectionResponse(invitationId: String, sign: (ConnectionV10Message.Connection, Did2) -> Ed25519Sig2018Sha512Single): Pair<String, Did2> {
        val invitation = """{"@type":"did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/connections/1.0/invitation","@id":"$invitationId",
            "label":"peer","recipientKeys":["${peerDid.verkey}"],"serviceEndpoint":"http://127.0.0.1:1/peer"}"""
        // The client's connection request, unpacked. Its sender verkey is the key the response is
        // packed to.
        val request = MessageCrypto.decrypt(peer, client.processMessage(InboundMessage(invitation)).get().encPayload!!).get()
        // A fresh pairwise DID for each invitation id, so every call gets its own keys.
        val pairwise = peer.getOrCreateLocalDid(invitationId, null).get()
        val connection = ConnectionV10Message.Connection(pairwise.shortId, DIDDoc(pairwise.did, pairwise.verkey, "http://127.0.0.1:1/peer", listOf()))
        // The response is threaded to the request's id.
        val response = ConnectionV10Message.Response(Thread(AgentMessage.fromJson(request.message, AgentMessage::class.java).id), sign(connection, pairwise))
        return MessageCrypto.encrypt(peer, request.senderVerkey, pairwise.verkey, response).get() to pairwise
    }

    @Test
    fun connectionResponseIsAnsweredWithPing() {
        // The connection is signed with the invitation key, which is the case the client accepts.
        val (packed, pairwise) = connectionResponse("inv-2") { connection, _ ->
            Ed25519Sig2018Sha512Single.createSigned(peer, connection.toJson(), peerDid.verkey).get()
        }

        val reply = client.processMessage(InboundMessage(packed)).get()

        assertEquals("http://127.0.0.1:1/peer", reply.endpoint)
        val ping = MessageCrypto.decrypt(peer, reply.encPayload!!).get()
        // The ping is addressed to the peer's pairwise key from the response, not to the
        // invitation key.
        assertEquals(pairwise.verkey, ping.recipientVerkeys)
        assertEquals("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/trust_ping/1.0/ping", AgentMessage.fromJson(ping.message, AgentMessage::class.java).type)
    }

    @Test
    fun connectionResponseNotSignedOverByTheInvitationKeyIsRefused() {
        // Signed by the new pairwise key rather than the key the invitation named.
        val byOwnKey = connectionResponse("inv-3") { connection, pairwise ->
            Ed25519Sig2018Sha512Single.createSigned(peer, connection.toJson(), pairwise.verkey).get()
        }.first
        // Pairs a signature that the invitation key made over "{}" with the timestamped bytes of
        // the real connection. The key matches, but the signature does not cover the data it is
        // attached to.
        val swappedConnection = connectionResponse("inv-4") { connection, _ ->
            val signed = Ed25519Sig2018Sha512Single.createSigned(peer, "{}", peerDid.verkey).get()
            // The signature field is URL-safe Base64; decoding it gives the raw signature bytes.
            Ed25519Sig2018Sha512Single(Base64.getUrlDecoder().decode(signed.signature),
                SignatureDecorator.toTimestampedBytes(connection.toJson(), 0), peerDid.verkey)
        }.first

        for (packed in listOf(byOwnKey, swappedConnection)) {
            // Each refusal fails the future, and get rethrows the failure wrapped in
            // ExecutionException.
            assertThrows(ExecutionException::class.java) { client.processMessage(InboundMessage(packed)).get() }
        }
    }

    @Test
    fun pingWithoutResponseRequestedGetsPong() {
        val me = connect()
        // The ping sets no response_requested field, yet a pong is still expected.
        val ping = AgentMessage.fromJson("""{"@type":"did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/trust_ping/1.0/ping","@id":"p-1"}""",
            TrustPingV10Message.Ping::class.java)

        val pong = readReply(fromPeer(me, ping))

        assertEquals("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/trust_ping/1.0/ping_response", pong.type)
        // The pong's thread is the ping's @id.
        assertEquals("p-1", pong.thread?.thid)
    }

    @Test
    fun basicMessageReachesTheListener() {
        val me = connect()

        val reply = fromPeer(me, BasicMessageV10Message("hello"))

        assertTrue(messages.single().contains("hello"))
        // An empty payload, not a null one, marks that nothing is sent back.
        assertEquals("", reply.encPayload)
    }

    @Test
    fun basicMessageIsSentOverTheConnectionOfTheDid() {
        connect()

        // Addressed by the peer's DID, so the client must find the connection that connect stored.
        // The payload is then read as a basic message carrying the given text.
        val out = client.sendTrustPing(peerDid.did, "hi").get()

        assertEquals("http://127.0.0.1:1/peer", out.endpoint)
        val message = AgentMessage.fromJson(MessageCrypto.decrypt(peer, out.encPayload!!).get().message, BasicMessageV10Message::class.java)
        assertEquals("hi", message.content)
    }

    @Test
    fun problemReportReachesTheListener() {
        val me = connect()

        // Thread id, code and explanation. Only the code is checked at the listener.
        val reply = fromPeer(me, ProblemReportV04Message("th-1", "request_not_accepted", "no"))

        assertTrue(problems.single().contains("request_not_accepted"))
        assertEquals("", reply.encPayload)
    }

    @Test
    fun authChallengeIsAnsweredAndItsAckChecked() {
        // A nonce that is unique on every run, so only an ack signed over this exact value can
        // match.
        val nonce = "n-${System.nanoTime()}"
        val challenge = Challenge(nonce, peerDid.did, "http://127.0.0.1:1/auth", 0, "name", "service")

        val response = Gson().fromJson(client.processAuthChallenge(Gson().toJson(challenge)), Response::class.java)
        // The expiry is moved to Long.MAX_VALUE before the response is validated against the
        // peer's wallet.
        response.expiresTime = Long.MAX_VALUE
        response.validate(peer)

        // Builds an ack from the peer whose standard-Base64 signature covers the given text,
        // signed with the peer's verkey.
        fun ack(signed: String) = ResponseAck("ok", nonce, peerDid.did, peerDid.verkey,
            Base64.getEncoder().encodeToString(peer.sign(peerDid.verkey, arrayOf(signed.toByteArray())).get()),
            "http://127.0.0.1:1/peer").toJson()
        // The ack signed over another text is refused, and the one signed over the nonce is
        // accepted.
        assertFalse(client.hasCredential(ack("other")))
        assertTrue(client.hasCredential(ack(nonce)))
        // single() also asserts that exactly one connection links the response's DID and the
        // peer's DID.
        val connection = ConnectionManager(client.ledgerService.createPluginContext())
            .findConnectionByDid(response.did, peerDid.did).get().single()
        assertTrue(connection.isReady)
    }

    /**
     * The identifier placed on every ledger write below.
     */
    private val issuer = "Th7MpTaRZVRYnPiabds81Y"
    private lateinit var credDefId: String

    /** Schema and cred def on the ledger, the cred def naming its schema by seqNo. */
    private fun writeCredDef() {
        // Each write gets a fresh reqId from the nanosecond clock and returns the pool's raw
        // reply.
        fun write(operation: String) =
            IndyPool.submitRequest("""{"reqId":${System.nanoTime()},"identifier":"$issuer","signature":"s","operation":$operation}""").get()
        // A unique tag for each call keeps schema names and cred def ids from clashing across
        // tests.
        val tag = "t${System.nanoTime()}"
        // Takes the digits after the first "seqNo" in the schema write's reply; !! fails the test
        // if the reply has none.
        val seqNo = Regex("\"seqNo\":(\\d+)").find(write("""{"type":"101","data":{"name":"$tag","version":"1.0","attr_names":["name"]}}"""))!!.groupValues[1]
        write("""{"type":"102","ref":"$seqNo","signature_type":"CL","tag":"$tag","data":{"primary":{"r":{"name":"1","master_secret":"2"}}}}""")
        // The id is built from issuer, 3, CL, seqNo and tag, so seqNo 42 and tag t7 give
        // issuer:3:CL:42:t7.
        credDefId = "$issuer:3:CL:$seqNo:$tag"
    }

    @Test
    fun credentialOfferIsAnsweredWithCredentialRequest() {
        val me = connect()
        writeCredDef()
        val offer = Anoncreds.issuerCreateCredentialOffer(peerWallet, credDefId).get()
        val values = listOf(CredentialValue("name", "Alice"))
        // The libindy offer is wrapped as a Base64 attachment under this id and format, next to a
        // preview of the values.
        val message = CredentialExchangeV10Message.Offer(CredentialExchangeV10Message.Preview(values),
            listOf(AttachmentDataBase64(offer).toDecorator("libindy-cred-offer-0", "hlindy/cred-abstract@v2.0")))

        val request = readReply(fromPeer(me, message))

        // The listener received the preview values exactly once, as they were sent.
        assertEquals(listOf(values), offered)
        assertEquals("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/request-credential", request.type)
        // The request's thread is the offer's @id.
        assertEquals(message.id, request.thread?.thid)
    }

    @Test
    fun presentationRequestIsAnsweredWithProof() {
        val me = connect()
        writeCredDef()
        val offer = Anoncreds.issuerCreateCredentialOffer(peerWallet, credDefId).get()
        // The holder requests a credential issued by the peer and stores it, so its wallet can
        // answer the proof request below.
        val request = client.credentialService.createCredentialRequest(offer).get()
        val credential = Anoncreds.issuerCreateCredential(peerWallet, offer, request.credRequestJson,
            """{"name":{"raw":"Alice","encoded":"1"}}""", null, -1).get()
        client.credentialService.storeCredential(credential.credentialJson, request.credRequestMetadata).get()
        val proofRequest = """{"name":"p","version":"1.0","nonce":"1","requested_predicates":{},
            "requested_attributes":{"a1":{"name":"name","restrictions":[{"cred_def_id":"$credDefId"}]}}}"""
        val message = PresentationExchangeV10Message.Request(
            listOf(AttachmentDataBase64(proofRequest).toDecorator("libindy-request-presentation-0", "hlindy/proof-req@v2.0")))

        val out = fromPeer(me, message)

        val reply = readReply(out)
        assertEquals("did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/present-proof/1.0/presentation", reply.type)
        assertEquals(message.id, reply.thread?.thid)
        // The same payload is unpacked a second time, now as a presentation, so its proof
        // attachments can be read.
        val presentation = AgentMessage.fromJson(MessageCrypto.decrypt(peer, out.encPayload!!).get().message,
            PresentationExchangeV10Message.Presentation::class.java)
        val proof = AttachmentDataBase64.decodeAttachmentData(presentation.proofs.first())
        // The decoded proof carries the raw attribute value that was issued.
        assertTrue(proof.contains("Alice"))
    }

    @Test
    fun ackListenerReportsTheReceivedStatus() {
        val statuses = mutableListOf<AckStatus>()
        // AckListener on its own: onAck passes the status to ackListener unchanged.
        AckListener().apply { ackListener = { statuses.add(it) } }.onAck("did", AckStatus.Fail)
        assertEquals(listOf(AckStatus.Fail), statuses)
    }
}
