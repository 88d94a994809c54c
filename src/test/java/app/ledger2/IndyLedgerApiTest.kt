package app.ledger2

import app.config.SettingsMap
import app.credential.SsiSdk
import app.indy.IndyServices
import app.indy.api.wallet2.WalletService
import app.util.Config
import app.wallet3.WalletManager
import com.skt.ssi.config.WalletConfig
import com.skt.ssi.config.WalletCredentials
import com.skt.ssi.ledger.indy.IndyPoolConfig
import com.skt.ssi.wallet.indy.LocalDidRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class IndyLedgerApiTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var wallet: WalletService

    @Before
    fun setUp() {
        SsiSdk.libIndy = IndyServices()
        val home = tmp.root.path
        // The pool's name, its node address on the loopback interface and its dest value.
        val pool = IndyPoolConfig().apply { name = "test-pool"; ip = "127.0.0.1"; dest = "Gw6pDLhcBcoQesN72qfotTgFa7cbuqZpkX3Xo6pLhPhv" }
        IndyPool.init(object : Config { override fun getHomeDir() = home }, pool).get()
        val manager = WalletManager(WalletConfig("ledger", null, SettingsMap().also { it["path"] = home }, WalletCredentials()))
        manager.createWallet("key").get()
        wallet = manager.openWallet("key").get()
    }

    @Test
    fun aWrittenNymIsReadBack() {
        // A DID made from a fixed 32-character seed, so every run produces the same DID and keys.
        val steward = LocalDidRecord.create(wallet, "000000000000000000000000Steward1").get().toDIDInfo()
        // No seed, so a new random DID and verkey.
        val target = LocalDidRecord.create(wallet).get().toDIDInfo()
        val api = IndyLedgerApi(wallet)

        // The steward writes the target's DID and verkey with the given role.
        api.postNym(steward, target, "TRUST_ANCHOR").get()
        // The steward's short id is the submitter, and the target's short id is the DID looked up.
        val nym = api.getNym(steward.shortId, target.shortId).get()
        assertEquals(target.verkey, nym.verkey)
        assertEquals("TRUST_ANCHOR", nym.role)
    }

    @Test
    fun anUnwrittenNymHasNoVerkey() {
        val steward = LocalDidRecord.create(wallet, "000000000000000000000000Steward1").get().toDIDInfo()
        // A short id that was never written. The lookup still completes, with a null verkey,
        // rather than failing.
        assertNull(IndyLedgerApi(wallet).getNym(steward.shortId, "UnknownDid11111111111").get().verkey)
    }
}
