/*
 * Holds two separate checks: that DidKeyRecord.removeKeys clears every key saved for one DID in a
 * real Indy wallet, and how CredentialData encodes raw values. The wallet check first installs
 * IndyServices into SsiSdk.libIndy, then creates and opens a wallet in a temporary folder.
 */
package com.skt.ssi

import app.config.SettingsMap
import app.credential.SsiSdk
import app.indy.IndyServices
import app.wallet.storage.indy.IndyRecordStorage
import app.wallet3.WalletManager
import com.skt.ssi.config.WalletConfig
import com.skt.ssi.config.WalletCredentials
import com.skt.ssi.connections.DidKeyRecord
import com.skt.ssi.talvovia.CredentialData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class RecordAndEncodingTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun removeKeysDeletesEveryKeyOfTheDid() {
        SsiSdk.libIndy = IndyServices()
        val manager = WalletManager(WalletConfig("keys", null, SettingsMap().also { it["path"] = tmp.root.path }, WalletCredentials()))
        manager.createWallet("key").get()
        val storage = IndyRecordStorage(manager.openWallet("key").get())
        // Two keys are saved under the same DID, so removal has to delete more than one record.
        DidKeyRecord("did:a", "k1").save(storage).get()
        DidKeyRecord("did:a", "k2").save(storage).get()

        DidKeyRecord.removeKeys(storage, "did:a").get()

        // After removal, no key can be found for the DID.
        assertNull(DidKeyRecord.findKey(storage, "did:a").get())
    }

    @Test
    fun onlyIntegersAreEncodedAsThemselves() {
        // An integer string encodes as itself, while an empty string and a name must encode to
        // something other than their own text.
        assertEquals("42", CredentialData("42").encoded)
        assertNotEquals("", CredentialData("").encoded)
        assertNotEquals("Alice", CredentialData("Alice").encoded)
    }
}
