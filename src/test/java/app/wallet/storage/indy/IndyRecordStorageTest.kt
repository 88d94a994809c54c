/*
 * Checks IndyRecordStorage on a freshly created and opened Indy wallet in a temporary folder:
 * adding, reading, tag search, replacing tags, reading a missing record and adding a duplicate id.
 * Before each test, setUp installs IndyServices into SsiSdk.libIndy and then creates and opens the
 * wallet, because the wallet manager depends on that global.
 */
package app.wallet.storage.indy

import app.config.SettingsMap
import app.credential.SsiSdk
import app.indy.IndyServices
import app.wallet3.WalletManager
import com.skt.ssi.config.WalletConfig
import com.skt.ssi.config.WalletCredentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.util.concurrent.ExecutionException

class IndyRecordStorageTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var storage: IndyRecordStorage

    @Before
    fun setUp() {
        SsiSdk.libIndy = IndyServices()
        val manager = WalletManager(WalletConfig("records", null, SettingsMap().also { it["path"] = tmp.root.path }, WalletCredentials()))
        manager.createWallet("key").get()
        storage = IndyRecordStorage(manager.openWallet("key").get())
    }

    @Test
    fun recordsAreAddedReadAndFoundByTag() {
        // The arguments are type, id, value and a JSON tag map; here the value and the tags carry
        // the same text.
        storage.addRecord("connection", "c1", """{"state":"active"}""", """{"state":"active"}""").get()
        storage.addRecord("connection", "c2", """{"state":"invited"}""", """{"state":"invited"}""").get()

        assertEquals("""{"state":"active"}""", storage.getRecord("connection", "c1").get()!!.value)
        // The query is a JSON tag filter, and 10 caps the number of results.
        val found = storage.searchRecord("connection", """{"state":"invited"}""", 10).get()
        assertEquals("c2", found.records!!.single().id)
    }

    @Test
    fun updatedTagsChangeWhatASearchFinds() {
        storage.addRecord("connection", "c1", "v", """{"state":"invited"}""").get()
        storage.updateRecordTags("connection", "c1", """{"state":"active"}""").get()
        // After the tag update the old tag matches nothing, and an empty search gives null records
        // rather than an empty list.
        assertNull(storage.searchRecord("connection", """{"state":"invited"}""", 10).get().records)
        assertEquals("c1", storage.searchRecord("connection", """{"state":"active"}""", 10).get().records!!.single().id)
    }

    @Test
    fun aMissingRecordReadsAsNull() {
        // A missing id completes with null instead of failing.
        assertNull(storage.getRecord("connection", "none").get())
    }

    /**
     * The second add fails inside its future, and get() rethrows that failure as
     * ExecutionException.
     */
    @Test(expected = ExecutionException::class)
    fun addingTheSameIdTwiceFails() {
        storage.addRecord("connection", "c1", "v", null).get()
        storage.addRecord("connection", "c1", "v", null).get()
    }
}
