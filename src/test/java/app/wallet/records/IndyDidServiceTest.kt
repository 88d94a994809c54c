/*
 * Exercises IndyDidService against two real Indy wallets, one per side, created in a JUnit
 * temporary folder, so that signing, verification and message packing are checked across separate
 * key stores. Before each test, setUp installs a fresh IndyServices into SsiSdk.libIndy and only
 * then builds the wallets, because the wallet manager works through that shared global. Every
 * asynchronous result is read with get(), so a failed future surfaces as an exception in the test.
 */
package app.wallet.records

import app.config.SettingsMap
import app.credential.SsiSdk
import app.indy.IndyServices
import app.util.getString
import app.wallet3.WalletManager
import com.skt.ssi.config.WalletConfig
import com.skt.ssi.config.WalletCredentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class IndyDidServiceTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var alice: IndyDidService
    private lateinit var bob: IndyDidService

    /**
     * Builds a wallet named by id under the temporary folder, creates it and then opens it with
     * the same key; creation must come before opening, and the distinct ids keep the two wallets
     * apart.
     */
    private fun service(id: String): IndyDidService {
        val manager = WalletManager(WalletConfig(id, null, SettingsMap().also { it["path"] = tmp.root.path }, WalletCredentials()))
        manager.createWallet("key").get()
        return IndyDidService(manager.openWallet("key").get())
    }

    @Before
    fun setUp() {
        // Set before the wallets are made, since the manager depends on this global.
        SsiSdk.libIndy = IndyServices()
        alice = service("alice")
        bob = service("bob")
    }

    @Test
    fun aLocalDidIsCreatedOnceForAnEndpoint() {
        // The first call passes a seed and the second passes null, so the second call must find
        // the stored DID by endpoint alone and return the same shortId rather than make a new DID.
        val did = alice.getOrCreateLocalDid("endpoint-1", "00000000000000000000000000Alice1", null).get()
        assertEquals(did.shortId, alice.getOrCreateLocalDid("endpoint-1", null, null).get().shortId)
        assertEquals(did.verkey, alice.getLocalDid(did.shortId).get()!!.verkey)
    }

    @Test
    fun signaturesVerifyOnlyForTheSignedMessage() {
        val key = alice.getOrCreateLocalDid("endpoint-1", null, null).get().verkey
        // The message is given as an array of byte chunks; verification happens in the other
        // wallet, which holds no private key for this verkey, so it rests on the verkey alone.
        val signature = alice.sign(key, arrayOf("hello".toByteArray())).get()
        assertTrue(bob.verify(key, arrayOf("hello".toByteArray()), signature).get())
        // Changing a single letter must make the same signature fail.
        assertFalse(bob.verify(key, arrayOf("hellO".toByteArray()), signature).get())
    }

    @Test
    fun aPackedMessageUnpacksForTheRecipientWithTheSender() {
        val aliceKey = alice.getOrCreateLocalDid("to-bob", null, null).get().verkey
        val bobKey = bob.getOrCreateLocalDid("to-alice", null, null).get().verkey
        // The recipients are given as a JSON array of verkeys in string form.
        val packed = alice.packMessage("[\"$bobKey\"]", aliceKey, "{\"msg\":\"hi\"}".toByteArray()).get()

        val unpacked = String(bob.unpackMessage(packed).get())
        // The unpacked result is JSON text, and its message, sender_verkey and recipient_verkey
        // fields are read back.
        assertEquals("{\"msg\":\"hi\"}", unpacked.getString("message"))
        assertEquals(aliceKey, unpacked.getString("sender_verkey"))
        assertEquals(bobKey, unpacked.getString("recipient_verkey"))
    }

    /**
     * Any exception passes the test; the sender's own wallet lacks the recipient's private key,
     * and get() rethrows the failure.
     */
    @Test(expected = Exception::class)
    fun aWalletWithoutTheRecipientKeyCannotUnpack() {
        val aliceKey = alice.getOrCreateLocalDid("to-bob", null, null).get().verkey
        val bobKey = bob.getOrCreateLocalDid("to-alice", null, null).get().verkey
        val packed = alice.packMessage("[\"$bobKey\"]", aliceKey, "secret".toByteArray()).get()
        alice.unpackMessage(packed).get()
    }
}
