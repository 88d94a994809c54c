/*
 * Calls each method of the SSI channel through FlutterSide and checks the replies, events and
 * wallet state. The local Servers are started once for the class from the production properties
 * file and a temporary tails directory. The SDK stays initialized across tests, so start closes
 * and deletes any open wallet and connects a new one before building FlutterSide; stop finishes
 * the activity and stops Koin. Most tests begin either with initSDK with the keystore option off,
 * or with connect, which also signs up at the agency and forms a pairwise connection with the
 * peer. Failures are checked by the code at index 0 of the error list.
 */
package com.weldano.initial

import app.credential.SsiSdk
import app.crypto.keystore.WalletKeys
import app.wallet3.WalletManager
import com.google.gson.JsonParser
import com.weldano.initial.service.gate.GateAccessInfo
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.Servers
import java.io.File
import java.nio.file.Files
import java.util.Base64

/** Each ssi_sdk_methodChannel method through MainActivity, against the server stand-ins, as the Dart side calls it. */
@RunWith(RobolectricTestRunner::class)
class MainActivitySsiTest {
    private lateinit var flutter: FlutterSide

    @Before
    fun start() {
        // the SDK stays initialized in this JVM: each test gets a new wallet, as a new install would
        SsiSdk.getWallet()?.let { wallet ->
            val key = WalletKeys.signSeed(RuntimeEnvironment.getApplication())
            // The manager uses the SDK's configured wallet, and the key comes from
            // WalletKeys.signSeed for the application.
            val manager = WalletManager(SsiSdk.getConfig().wallet)
            // Closing and deleting run inside runCatching, so a wallet that is already closed or
            // missing does not stop the setup.
            runCatching { manager.closeWallet(wallet).join() }
            runCatching { manager.deleteWalletDefault(key).join() }
            // Reconnecting with the same key leaves the SDK holding a new wallet before the
            // activity starts.
            SsiSdk.connectWallet(SsiSdk.getConfig().wallet, key).join()
        }
        // servers is shared by every test in the class, and FlutterSide needs it for connect.
        flutter = FlutterSide(servers)
    }

    @After
    fun stop() {
        // Finishing the activity and stopping Koin let the next test start a new activity with a
        // fresh Koin context.
        flutter.activity.finish()
        stopKoin()
    }

    @Test
    fun initSdkOpensTheWallet() {
        // initSDK's result flag must be true, and the SDK must then hold a wallet.
        assertTrue(flutter.call("initSDK", "useSamsungKeystore" to "false")["result"].asBoolean)
        assertTrue(SsiSdk.getWallet() != null)
    }

    @Test
    fun agencySignUpAndWebhook() {
        flutter.call("initSDK", "useSamsungKeystore" to "false")
        // The first sign-up answers with the agency message endpoint on the local server.
        assertEquals("http://127.0.0.1:8040/agency/msg", flutter.call("signUpMediator")["response"].asString)
        // signing up again replaces the account
        assertTrue(flutter.call("signUpMediator")["result"].asBoolean)
        // setWebhook takes a URL and must answer with result true.
        assertTrue(flutter.call("setWebhook", "url" to "http://127.0.0.1:8060/hook")["result"].asBoolean)
    }

    @Test
    fun invitationGivesAPairwiseConnection() {
        val peer = flutter.connect()
        // The first recorded event after connecting must be an outbound message, and the peer DID
        // read from the ping response must not be empty.
        assertEquals("onOutboundMessageArrived", flutter.events.first()["methodName"].asString)
        assertTrue(peer.isNotEmpty())
    }

    @Test
    fun dispatchedInvitationAnswersTheRequestAndAnEmptyOneFails() {
        flutter.call("initSDK", "useSamsungKeystore" to "false")
        flutter.call("signUpMediator")
        // Dispatching an invitation answers with the connection request, addressed to the peer's
        // endpoint.
        val request = flutter.call("dispatch", "message" to servers.peer.invitation())["response"].asJsonObject
        assertEquals(servers.peer.endpoint, request["endpoint"].asString)
        // An empty message fails with error code 9999 instead of giving a reply.
        assertEquals("9999", flutter.send("dispatch", hashMapOf("message" to "")).error!![0])
    }

    @Test
    fun challengeGivesPairwiseData() {
        flutter.call("initSDK", "useSamsungKeystore" to "false")
        // The challenge text from the auth server yields pairwise data with a local DID and the
        // server's verkey.
        val pairwise = flutter.call("getPairwiseData", "challenge" to servers.auth.challenge())["response"].asJsonObject
        assertTrue(pairwise["my_did"].asJsonObject["did"].asString.isNotEmpty())
        assertTrue(pairwise["their_did"].asJsonObject["verkey"].asString.isNotEmpty())
    }

    @Test
    fun unreachableAuthServerFailsThePairingAndALaterOneSucceeds() {
        flutter.call("initSDK", "useSamsungKeystore" to "false")
        // A copy of a real challenge whose authEndpoint points at port 1 on localhost.
        val unreachable = JsonParser.parseString(servers.auth.challenge()).asJsonObject
            .apply { addProperty("authEndpoint", "http://127.0.0.1:1/auth") }.toString()
        // The failed pairing reports RequestPairwiseData as its error code; a fresh challenge then
        // succeeds, so the failure leaves nothing behind that blocks a retry.
        assertEquals("RequestPairwiseData", flutter.send("getPairwiseData", hashMapOf("challenge" to unreachable)).error!![0])
        val pairwise = flutter.call("getPairwiseData", "challenge" to servers.auth.challenge())["response"].asJsonObject
        assertTrue(pairwise["my_did"].asJsonObject["did"].asString.isNotEmpty())
    }

    @Test
    fun credentialIsIssuedListedCheckedAndDeleted() {
        val peer = flutter.connect()
        // The value S1 of __initial_key_vendor__ must end up as the siteKey that GateAccessInfo
        // reads from filesDir.
        flutter.credential(peer, """[{"name": "name", "value": "Alice"}, {"name": "__initial_key_vendor__", "value": "S1"}]""")
        // The values of onCredential carry the new credential id, which must match the first
        // listed credId.
        val id = flutter.event("onCredential")["values"].asString
        assertEquals("S1", GateAccessInfo.read(flutter.activity.filesDir)!!.siteKey)
        val listed = flutter.call("getCredentials")["response"].asJsonArray
        assertEquals(id, listed[0].asJsonObject["credId"].asString)
        // A newly issued credential is not revoked, and after deleting it the list is empty.
        assertFalse(flutter.call("isCredentialRevoked", "credentialId" to id)["response"].asBoolean)
        assertTrue(flutter.call("deleteCredential", "credentialId" to id)["result"].asBoolean)
        assertEquals(0, flutter.call("getCredentials")["response"].asJsonArray.size())
    }

    @Test
    fun rejectedOfferStoresNothing() {
        val peer = flutter.connect()
        // Declining the offer must leave no credential stored.
        flutter.credential(peer, """[{"name": "name", "value": "Alice"}]""", accept = false)
        assertEquals(0, flutter.call("getCredentials")["response"].asJsonArray.size())
    }

    @Test
    fun refusedProposalReportsTheProblem() {
        val peer = flutter.connect()
        // The peer refuses an empty attribute list; its problem report arrives on the next fetch
        // and mentions no-attributes.
        flutter.call("getCredentialPropose", "did" to peer, "proposal" to """{"attributes": []}""")
        flutter.call("getMessage")
        assertTrue(flutter.event("onProblemReport")["values"].asString.contains("no-attributes"))
    }

    @Test
    fun proposalToAnUnknownDidIsAnSsiChannelError() {
        flutter.call("initSDK", "useSamsungKeystore" to "false")
        // With no connection for the DID, the call fails with GetCredentialPropose as its code and
        // a message containing "no connection".
        val error = flutter.send("getCredentialPropose", hashMapOf("did" to "unknown", "proposal" to "{}")).error!!
        assertEquals("GetCredentialPropose", error[0])
        assertTrue(error[1]!!.contains("no connection"))
    }

    @Test
    fun basicMessageIsAnswered() {
        val peer = flutter.connect()
        // The peer answers a basic message with "received: " followed by the text, which the next
        // getMessage picks up.
        flutter.call("createBasicMessage", "did" to peer, "message" to "hello")
        flutter.call("getMessage")
        assertEquals("received: hello", flutter.event("onBasicMessageReceived")["values"].asString)
    }

    @Test
    fun presentationOfTheChosenCredentialIsAcked() {
        val peer = flutter.connect()
        // Two credentials are issued and the later one is chosen; present checks that the preview
        // shows Bob, so the chosen credential is presented and not the first one.
        flutter.credential(peer, """[{"name": "name", "value": "Alice"}]""")
        flutter.credential(peer, """[{"name": "name", "value": "Bob"}]""")
        val bob = flutter.events.last { it["methodName"].asString == "onCredential" }["values"].asString
        val request = present(peer, bob)
        // The reveal choice is given per referent, and attr_0 is the single attribute requested by
        // present.
        flutter.call("confirmPresentationPreview", "presentationProof" to
            hashMapOf("requestValues" to listOf(hashMapOf("referent" to "attr_0", "revealed" to true)), "selfAttestedValues" to listOf<Any>()))
        // The fetch that present left pending completes once the presentation is confirmed; the
        // ack then arrives on the next fetch.
        flutter.until { request.done }
        flutter.call("getMessage")
        assertEquals("OK", flutter.event("onAck")["values"].asString)
    }

    @Test
    fun cancelledPresentationFailsTheFetch() {
        val peer = flutter.connect()
        flutter.credential(peer, """[{"name": "name", "value": "Alice"}]""")
        flutter.credential(peer, """[{"name": "name", "value": "Bob"}]""")
        val request = present(peer, flutter.events.last { it["methodName"].asString == "onCredential" }["values"].asString)
        // Confirming without arguments cancels the presentation, so the pending fetch ends with an
        // error whose details mention BlockingCancelError.
        flutter.call("confirmPresentationPreview")
        flutter.until { request.done }
        assertTrue(request.error!![2]!!.contains("BlockingCancelError"))
    }

    /** A presentation proposed to the peer; its request is answered with the chosen credential; the fetch waits. */
    private fun present(peer: String, credential: String): FlutterSide.Answer {
        // The proposal asks for one attribute name with an empty value and no predicates; it is
        // answered later under the referent attr_0.
        flutter.call("getPresentationPropose", "did" to peer, "proposal" to hashMapOf("attributes" to listOf(hashMapOf("name" to "name", "value" to "")), "predicates" to listOf<Any>()))
        // This fetch stays pending until the user steps finish, so it is sent without waiting.
        val request = flutter.send("getMessage", wait = false)
        flutter.event("onPresentationProcess")
        // The credential is chosen for attr_0 before the request preview is shown.
        flutter.call("confirmSelectedCredential", "selectedCredentials" to listOf(hashMapOf("referent" to "attr_0", "credentialId" to credential)))
        val preview = JsonParser.parseString(flutter.event("onPresentationRequest")["values"].asString).asJsonObject
        // The first preview value must come from the chosen credential, which here is Bob's and
        // not Alice's.
        assertEquals("Bob", preview["requestPreviews"].asJsonArray[0].asJsonObject["value"].asString)
        return request
    }

    @Test
    fun signatureAndEncryptionUseTheWalletKeys() {
        flutter.call("initSDK", "useSamsungKeystore" to "false")
        val pairwise = flutter.call("getPairwiseData", "challenge" to servers.auth.challenge())["response"].asJsonObject
        val key = pairwise["my_did"].asJsonObject["verkey"].asString
        // The signature comes back as Base64 text and is checked against the same verkey with the
        // Indy crypto service.
        val signature = Base64.getDecoder().decode(flutter.call("cryptoSign", "key" to key, "message" to "hello")["response"].asString)
        assertTrue(SsiSdk.libIndy.cryptoService().verifySignature(key, "hello".toByteArray(), signature).join())
        val sealed = Base64.getDecoder().decode(flutter.call("cipherEncrypt", "key" to key, "message" to "hello")["response"].asString)
        // The sealed output must be 48 bytes longer than the message, so the 5 bytes of hello give
        // 53.
        assertEquals("hello".length + 48, sealed.size)
    }

    @Test
    fun userDataIsSavedReplacedAndDeleted() {
        flutter.call("initSDK", "useSamsungKeystore" to "false")
        // Saving twice under one tag must return the same id and keep only the latest value.
        val id = flutter.call("saveUserData", "tag" to "profile", "value" to "a")["response"].asString
        assertEquals(id, flutter.call("saveUserData", "tag" to "profile", "value" to "b")["response"].asString)
        assertEquals("[\"b\"]", flutter.call("getUserData", "tag" to "profile")["response"].toString())
        // After deletion, the tag reads back as an empty array.
        assertTrue(flutter.call("deleteUserData", "tag" to "profile")["response"].asBoolean)
        assertEquals(0, flutter.call("getUserData", "tag" to "profile")["response"].asJsonArray.size())
    }

    @Test
    fun restoredBackupBringsBackItsData() {
        flutter.call("initSDK", "useSamsungKeystore" to "false")
        flutter.call("saveUserData", "tag" to "note", "value" to "before")
        // The backup file goes into its own temporary directory.
        val backup = File(Files.createTempDirectory("backup").toFile(), "wallet.backup").path
        flutter.call("backupWallet", "path" to backup, "key" to "backup key")
        // Data saved after the backup must be gone once the backup is restored, so the tag reads
        // back only the earlier value.
        flutter.call("saveUserData", "tag" to "note", "value" to "after")
        assertTrue(flutter.call("restoreWallet", "path" to backup, "key" to "backup key")["result"].asBoolean)
        assertEquals("[\"before\"]", flutter.call("getUserData", "tag" to "note")["response"].toString())
        // A path with no backup file fails with RequestRestore as its code.
        assertEquals("RequestRestore", flutter.send("restoreWallet", hashMapOf("path" to "$backup.none", "key" to "k")).error!![0])
    }

    @Test
    fun walletIsDeleted() {
        flutter.call("initSDK", "useSamsungKeystore" to "false")
        // The key is read before deletion, so the later open can be tried with the right key.
        val key = WalletKeys.signSeed(flutter.activity)
        assertTrue(flutter.call("deleteWallet")["result"].asBoolean)
        // Opening the default wallet with that key must fail once the wallet is deleted.
        assertTrue(runCatching { WalletManager(SsiSdk.getConfig().wallet).openWalletDefault(key).join() }.isFailure)
    }

    companion object {
        /**
         * Shared by all tests in the class; it is set before the first test and stopped after the
         * last one.
         */
        private lateinit var servers: Servers

        @BeforeClass
        @JvmStatic
        fun startServers() {
            // The servers are configured from the production properties file and write tails files
            // into a new temporary directory.
            servers = Servers(File("src/main/assets/prod/ssi-properties.json"), Files.createTempDirectory("tails").toFile())
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            servers.stop()
        }
    }
}
