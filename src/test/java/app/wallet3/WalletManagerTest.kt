/*
 * Tests the wallet life cycle in WalletManager on wallet files in a temporary folder: create,
 * open, export, close, import under a new key and name, and reopen. setUp installs IndyServices
 * into SsiSdk.libIndy and builds a manager for wallet w1 with the temporary folder as its storage
 * path; each test then creates its own wallet. Failures show up as ExecutionException from get().
 */
package app.wallet3

import app.config.SettingsMap
import app.credential.SsiSdk
import app.indy.IndyServices
import app.wallet.storage.indy.IndyRecordStorage
import com.skt.ssi.config.WalletConfig
import com.skt.ssi.config.WalletCredentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.hyperledger.indy.sdk.wallet.WalletStorageInterface
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.concurrent.ExecutionException

class WalletManagerTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var manager: WalletManager

    @Before
    fun setUp() {
        SsiSdk.libIndy = IndyServices()
        val storage = SettingsMap().also { it["path"] = tmp.root.path }
        manager = WalletManager(WalletConfig("w1", null, storage, WalletCredentials()))
    }

    @Test
    fun exportedWalletImportsUnderANewKey() {
        manager.createWallet("key-1").get()
        val wallet = manager.openWallet("key-1").get()
        // This record, written before export, is what proves that the imported copy holds the
        // data.
        IndyRecordStorage(wallet).addRecord("note", "n1", "hello", null).get()
        val backup = File(tmp.root, "backup.wallet").path
        assertTrue(manager.exportWallet(wallet, backup, "export-key").get())
        // The wallet is closed before import, so the second wallet is built from the backup file
        // alone.
        manager.closeWallet(wallet).get()

        // Import reads the backup with the export key, then gives the new wallet its own key and
        // the name w2.
        assertTrue(manager.importWallet(backup, "export-key", "key-2", "w2").get())
        // Naming the wallet here opens w2 instead of the manager's configured w1.
        val restored = manager.openWallet("key-2", "w2").get()
        assertEquals("hello", IndyRecordStorage(restored).getRecord("note", "n1").get()!!.value)
    }

    @Test(expected = ExecutionException::class)
    fun importWithAnotherExportKeyFails() {
        manager.createWallet("key-1").get()
        val wallet = manager.openWallet("key-1").get()
        val backup = File(tmp.root, "backup.wallet").path
        manager.exportWallet(wallet, backup, "export-key").get()
        // The backup was written under export-key, so reading it with any other key must fail.
        manager.importWallet(backup, "wrong-key", "key-2", "w2").get()
    }

    @Test
    fun registeringAStorageTypeTwiceStillInitialises() {
        // This config names a storage type and gives no storage settings map.
        val config = WalletConfig("w1", "keystore-test", null, WalletCredentials())
        val storage = object : WalletStorageInterface {}
        WalletManager.init(config, storage).get()
        // Registering the same type a second time must still complete without an error.
        WalletManager.init(config, storage).get()
    }

    @Test(expected = ExecutionException::class)
    fun openWithAnotherKeyFails() {
        manager.createWallet("key-1").get()
        // The wallet was created under key-1, so opening it with key-2 must fail.
        manager.openWallet("key-2").get()
    }
}
