/*
 * Fills the legacy APP_PREF preferences and the history table, runs migrationData, and checks
 * where each value lands. Values go to the Flutter preferences file under flutter.-prefixed keys,
 * the history becomes one string, and the key seed moves into PreferenceStore. APP_PREF is empty
 * afterwards.
 */
package com.weldano.initial.channel

import android.app.Application
import android.content.ContentValues
import android.content.Context
import app.device.PreferenceStore
import app.storage.HistoryDbHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MigrationMethodHandlerTest {
    @Test
    fun migrationMovesPreferencesAndHistory() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE).edit()
            .putString("uniqueID", "device-1").putBoolean("join_yn_v2", true)
            .putInt("finger_usage", LegacyAuthType.PIN.value).putString("fido_pin", "1234")
            .putString(PreferenceStore.KEY_WALLET_KEY_SEED.first, "seed").commit()
        HistoryDbHelper(app).writableDatabase.insert(HistoryDbHelper.TABLE_NAME, null, ContentValues().apply {
            put(HistoryDbHelper.credentialId, "cred-1")
            put(HistoryDbHelper.COLUMN_REG_DT, "2022-04-21 09:30:00")
            put(HistoryDbHelper.COLUMN_INSTT_NAME, "inst")
            put(HistoryDbHelper.COLUMN_STATUS, "issued")
            put(HistoryDbHelper.COLUMN_SCHEMA_CODE, "code")
            put(HistoryDbHelper.COLUMN_SCHEMA_KOR_NAME, "schema")
        })

        assertEquals("""{"result":true,"response":true}""", callChannel(MigrationMethodHandler(app), "migrationData").single())

        val flutter = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        // Key names change on the way: uniqueID becomes flutter.deviceId, join_yn_v2 becomes
        // flutter.isJoined, finger_usage becomes flutter.auth_type and fido_pin becomes
        // flutter.pin.
        assertEquals("device-1", flutter.getString("flutter.deviceId", null))
        assertEquals(true, flutter.getBoolean("flutter.isJoined", false))
        assertEquals(AuthType.PIN.value, flutter.getInt("flutter.auth_type", -1))
        assertEquals("1234", flutter.getString("flutter.pin", null))
        // The history row is checked only by its credential id appearing in the stored string.
        assertTrue(flutter.getString("flutter.history", "")!!.contains("cred-1"))
        assertEquals("seed", PreferenceStore.walletKeySeed)
        // No entry is left in APP_PREF after the migration.
        assertTrue(app.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE).all.isEmpty())
    }
}
