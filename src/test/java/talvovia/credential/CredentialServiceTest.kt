/*
 * Runs CredentialService against an Indy wallet and a pool initialised in a temporary folder.
 * setUp writes a credential definition and a revocation registry definition to the ledger. It then
 * creates and opens the holder wallet with a primary DID and a link secret, and binds the services
 * into the session container. issue() acts as the issuer on its own wallet and stores the result
 * through the service, so each test starts from one stored credential that the ledger lists as
 * issued.
 */
package talvovia.credential

import app.config.Session
import app.config.SettingsMap
import app.credential.SsiSdk
import app.credentials.TimedLookup
import app.indy.IndyServices
import app.indy.api.wallet2.WalletService
import app.ledger2.IndyLedgerApi
import app.ledger2.IndyPool
import app.plugin.profile.PluginContext
import app.plugin.profile.PluginProfile
import app.sdk.agent.storage.RecordStorage
import app.util.Config
import app.wallet.records.IndyDidService
import app.wallet.storage.indy.IndyRecordStorage
import app.wallet3.DidWallet
import app.wallet3.WalletManager
import com.skt.ssi.config.WalletConfig
import com.skt.ssi.config.WalletCredentials
import com.skt.ssi.ledger.indy.IndyPoolConfig
import com.skt.ssi.wallet.indy.DidType
import com.skt.ssi.wallet.indy.LocalDidRecord
import f.j.a.ledger.LedgerClient
import org.hyperledger.indy.sdk.anoncreds.Anoncreds
import org.hyperledger.indy.sdk.blob_storage.BlobStorageReader
import org.hyperledger.indy.sdk.wallet.Wallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException

class CredentialServiceTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var service: CredentialService
    private lateinit var manager: WalletManager
    private lateinit var holder: WalletService
    private val issuer = "Th7MpTaRZVRYnPiabds81Y"
    private val credDefId = "$issuer:3:CL:12:tag1"
    /**
     * nanoTime gives each test instance a registry id of its own, so successive writes to the pool
     * do not reuse an id.
     */
    private val revRegId = "$issuer:4:$credDefId:CL_ACCUM:r${System.nanoTime()}"

    /**
     * Wraps an operation in a request from issuer, with the fixed signature s and a nanoTime
     * reqId, and blocks until the pool answers.
     */
    private fun ledgerWrite(operation: String) =
        IndyPool.submitRequest("""{"reqId":${System.nanoTime()},"identifier":"$issuer","operation":$operation,"signature":"s"}""").get()

    @Before
    fun setUp() {
        SsiSdk.libIndy = IndyServices()
        val home = tmp.root.path
        val pool = IndyPoolConfig().apply { name = "test-pool"; ip = "127.0.0.1"; dest = "Gw6pDLhcBcoQesN72qfotTgFa7cbuqZpkX3Xo6pLhPhv" }
        IndyPool.init(object : Config { override fun getHomeDir() = home }, pool).get()
        ledgerWrite("""{"type":"102","ref":"12","signature_type":"CL","tag":"tag1","data":{"primary":{"r":{"name":"1","master_secret":"2"}}}}""")
        // The revocation registry is tied to credDefId, takes up to 10 credentials, and issues by
        // default.
        ledgerWrite("""{"type":"113","id":"$revRegId","revocDefType":"CL_ACCUM","tag":"r","credDefId":"$credDefId",
            "value":{"issuanceType":"ISSUANCE_BY_DEFAULT","maxCredNum":10,"publicKeys":{},"tailsHash":"h","tailsLocation":"http://127.0.0.1/tails"}}""")

        manager = WalletManager(WalletConfig("holder", null, SettingsMap().also { it["path"] = home }, WalletCredentials()))
        // The wallet is created and then opened with the same key; the DID record and the link
        // secret are made on the opened handle.
        manager.createWallet("key").get()
        holder = manager.openWallet("key").get()
        LocalDidRecord.create(holder, null, DidType.TYPE_PRIMARY).get().save().get()
        manager.getLinkSecret(holder).get()

        val session = Session(ConcurrentHashMap())
        val context = object : PluginContext(object : PluginProfile("indy", session) {
            override fun createPluginContext(): PluginContext = throw UnsupportedOperationException()
        }, session) {}
        // Each service is bound under its class key in the session that both the profile and the
        // context given to CredentialService share.
        session.container.instances[WalletService::class.java] = holder
        session.container.instances[DidWallet::class.java] = IndyDidService(holder)
        session.container.instances[RecordStorage::class.java] = IndyRecordStorage(holder)
        session.container.instances[LedgerClient::class.java] = IndyLedgerApi(holder)
        session.container.instances[TimedLookup::class.java] = RevocationRegistryProvider(context)
        service = CredentialService(context)
    }

    /** The issuer side of the exchange, as the peer agent runs it, straight on the SDK. */
    private fun issue(): String {
        val issuerManager = WalletManager(WalletConfig("issuer", null, SettingsMap().also { it["path"] = tmp.root.path }, WalletCredentials()))
        issuerManager.createWallet("key").get()
        // The issuer wallet lives beside the holder's in the same folder, under another name.
        val issuerWallet = issuerManager.openWallet("key").get().handle() as Wallet
        val offer = Anoncreds.issuerCreateCredentialOffer(issuerWallet, credDefId).get()
        val request = service.createCredentialRequest(offer).get()
        // A default tails reader is opened because the credential is issued into the revocable
        // registry revRegId.
        val tails = BlobStorageReader.openReader("default", "{}").get().blobStorageReaderHandle
        val values = """{"name":{"raw":"Alice"}}"""
        val credential = Anoncreds.issuerCreateCredential(issuerWallet, offer, request.credRequestJson, values, revRegId, tails).get()
        // After issuing, an entry listing the credential's revocation id as issued is written, so
        // the holder's revocation check has ledger state to read.
        ledgerWrite("""{"type":"114","revocRegDefId":"$revRegId","revocDefType":"CL_ACCUM","value":{"accum":"a1","issued":[${credential.revocId}]}}""")
        // The holder stores the credential with the request metadata made for it and gets back its
        // id.
        return service.storeCredential(credential.credentialJson, request.credRequestMetadata).get()
    }

    @Test
    fun aStoredCredentialIsListedCheckedAndDeleted() {
        val id = issue()
        assertEquals(listOf(id), service.listCredentials().get().map { it.credId })
        assertFalse(service.isCredentialRevoked(id).get())

        assertTrue(service.deleteCredential(id).get())
        assertTrue(service.listCredentials().get().isEmpty())
    }

    @Test
    fun aCredentialRevokedOnTheLedgerIsReportedRevoked() {
        val id = issue()
        // A later entry marks index 1 revoked; the check then reports revoked, while the
        // credential stays stored and listed.
        ledgerWrite("""{"type":"114","revocRegDefId":"$revRegId","revocDefType":"CL_ACCUM","value":{"accum":"a2","revoked":[1]}}""")
        assertTrue(service.isCredentialRevoked(id).get())
        assertEquals(1, service.listCredentials().get().size)
    }

    @Test(expected = ExecutionException::class)
    fun aDeletedCredentialCannotBeChecked() {
        val id = issue()
        service.deleteCredential(id).get()
        // The check on a deleted id fails, and get() wraps the failure in an ExecutionException.
        service.isCredentialRevoked(id).get()
    }
}
