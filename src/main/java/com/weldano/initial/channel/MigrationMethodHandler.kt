/*
 * Moves settings from the legacy "APP_PREF" store into Flutter's "FlutterSharedPreferences" under
 * "flutter."-prefixed keys when Flutter calls migrationData. onMethodCall opens one editor on the
 * Flutter store and passes it through the migrate helpers. These read the plain legacy store, an
 * encrypted store of the same name and the history database, and stage values into that editor.
 * Afterwards each legacy key in the loop is removed from the old store, and both editors are
 * applied, Flutter's first. A legacy store with two or fewer entries only gets a success reply.
 */
package com.weldano.initial.channel

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.device.PreferenceStore
import app.storage.HistoryDbHelper
import com.google.gson.Gson
import com.weldano.initial.common.model.MethodChannelResponse
import com.weldano.initial.feature.database.HistoryModel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MigrationMethodHandler(private var context: Context) : MethodChannel.MethodCallHandler {

    companion object {
        private val TAG = MigrationMethodHandler::class.java.simpleName

        /**
         * Legacy keys copied one to one, so join_yn_v2 = true becomes flutter.isJoined = true. A
         * legacy key not listed here is still removed from the old store, but its value is not
         * carried over.
         */
        private var legacyKeyMap = mapOf(
            "gov_wallets" to "flutter.walletAddr",
            "uniqueID" to "flutter.deviceId",
            "app_guide_showed" to "flutter.showCoachmark",
            "email" to "flutter.email",
            "fido_wrong_count" to "flutter.pinErrorCount",
            "join_yn_v2" to "flutter.isJoined",
            "major_mobile_credential_id" to "flutter.latestMobileCredentialId",
            "egov24_terms_required_agree_all" to "flutter.eGov24RequiredAgreeAll",
            "terms_agree_all" to "flutter.termsAgreeAll"
        )
    }

    /**
     * Opens the encrypted variant of APP_PREF with an AES-256-GCM master key. Any exception yields
     * null, so callers skip the values it would hold.
     */
    private fun openLegacyPreferences(): SharedPreferences? {
        return try {
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

            EncryptedSharedPreferences.create(
                context,
                "APP_PREF",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Maps the legacy finger_usage setting, read with default 0, to the new auth settings. PIN and
     * PATTERN set flutter.auth_type and copy the stored secret only when it is non-empty. FINGER
     * turns on biometrics and takes the auth type from auth_usage instead, without copying a
     * secret. Any other value writes nothing.
     */
    private fun migrateAuthType(
        preferences: SharedPreferences,
        preferenceEditor: SharedPreferences.Editor
    ) {
        // 인증 타입 설정값
        when (LegacyAuthType.fromValue(preferences.getInt("finger_usage", 0))) {
            LegacyAuthType.PIN -> {
                preferenceEditor.putInt("flutter.auth_type", AuthType.PIN.value)
                preferences.getString("fido_pin", "")?.let { pin ->
                    if (pin.isNotEmpty()) {
                        preferenceEditor.putString("flutter.pin", pin)
                    }
                }
            }
            LegacyAuthType.PATTERN -> {
                preferenceEditor.putInt("flutter.auth_type", AuthType.PATTERN.value)
                preferences.getString("fido_pattern", "")?.let { pattern ->
                    if (pattern.isNotEmpty()) {
                        preferenceEditor.putString("flutter.pattern", pattern)
                    }
                }
            }
            LegacyAuthType.FINGER -> {
                preferenceEditor.putBoolean("flutter.useBiometric", true)
                when (LegacyAuthType.fromValue(preferences.getInt("auth_usage", 0))) {
                    LegacyAuthType.PIN -> {
                        preferenceEditor.putInt("flutter.auth_type", AuthType.PIN.value)
                    }
                    LegacyAuthType.PATTERN -> {
                        preferenceEditor.putInt("flutter.auth_type", AuthType.PATTERN.value)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * The ci value is read only from the encrypted store; nothing is written when that store
     * cannot be opened or the value is empty.
     */
    private fun migrateCi(preferenceEditor: SharedPreferences.Editor) {
        val oldPref = openLegacyPreferences()
        val ci = oldPref?.getString("ci", "")

        ci?.let {
            if (it.isNotEmpty()) {
                preferenceEditor.putString("flutter.ci", it)
            }
        }
    }

    /**
     * flutter.idfv is written only when gov_wallet_type is exactly "IDFV", and its value is
     * uniqueID from the encrypted store, which is opened a second time for that read.
     */
    private fun migrateIdfv(preferenceEditor: SharedPreferences.Editor) {
        val oldPref = openLegacyPreferences()
        val keyType = oldPref?.getString("gov_wallet_type", "")
        keyType?.let {
            if (it.isNotEmpty() && it == "IDFV") {
                preferenceEditor.putString(
                    "flutter.idfv", openLegacyPreferences()?.getString("uniqueID", ""))
            }
        }
    }

    /**
     * Sets flutter.useSamsungKeystore to 1 only on Samsung devices, and then only in two cases:
     * samsung_keystore_denied was never stored but run_keystore was, or samsung_keystore_denied is
     * stored as false. For example, a Samsung device with denied absent and run_keystore present
     * gives 1. A Samsung device with denied = true gives 0, and any other maker gives 0.
     */
    private fun migrateSamsungKeystore(
        preferences: SharedPreferences,
        preferenceEditor: SharedPreferences.Editor
    ) {
        val useForce = !preferences.contains("samsung_keystore_denied")
        val fromOldInitial = preferences.contains("run_keystore")

        // The comparison ignores case, so "Samsung" and "SAMSUNG" match too.
        val isSamsung = Build.MANUFACTURER.equals("samsung", true)
        val useSamsungKeystore =
            if (isSamsung && ((useForce && fromOldInitial) || (!useForce && !preferences.getBoolean(
                    "samsung_keystore_denied",
                    false
                )))
            ) 1
            else 0

        preferenceEditor.putInt("flutter.useSamsungKeystore", useSamsungKeystore)
        // Applies the shared editor here, writing everything staged so far; values staged
        // afterwards are written by the final apply in onMethodCall.
        preferenceEditor.apply()
    }

    /**
     * Copies the wallet key seed into PreferenceStore. KEY_WALLET_KEY_SEED pairs the legacy key
     * with its default, and init runs before the seed is set. A null result leaves PreferenceStore
     * untouched.
     */
    private fun migrateUserPreference(preferences: SharedPreferences) {
        preferences.getString(PreferenceStore.KEY_WALLET_KEY_SEED.first, PreferenceStore.KEY_WALLET_KEY_SEED.second)?.let {
            PreferenceStore.init(context)
            PreferenceStore.walletKeySeed = it
        }
    }

    /**
     * Serializes every history row into one JSON array with Gson and stores it as a single string
     * under flutter.history.
     */
    private fun migrateUsageHistory(context: Context, preferenceEditor: SharedPreferences.Editor) {
        val dbHelper = HistoryDbHelper(context)
        val list: ArrayList<HistoryModel> = dbHelper.getHistory()
        val gson = Gson()
        val json: String = gson.toJson(list)

        preferenceEditor.putString("flutter.history", json)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Only migrationData is handled; other method names get no reply from this handler.
        if (call.method == "migrationData") {
            val sharedPreferences =
                context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE)
            val preferenceEditor = context.getSharedPreferences(
                "FlutterSharedPreferences",
                Context.MODE_PRIVATE
            ).edit()

            // A snapshot of all legacy entries, taken before any removal, drives both the size
            // check and the key copying.
            val allData = sharedPreferences.all.toList()
            val oldData = sharedPreferences.getString("metaDataList", "")
            // to check BM has migration data
            if (allData.size <= 2) {
                // Applies the still-empty editor and reports the same success response, so Flutter
                // proceeds the same way whether or not anything was migrated.
                preferenceEditor.apply()
                result.success(MethodChannelResponse(true, true).toJSonString())
            } else {
                // showPermission is set to false for migrated users before any helper runs.
                preferenceEditor.putBoolean("flutter.showPermission", false)
                //메타데이터 구 버전
                migrateAuthType(sharedPreferences, preferenceEditor)
                migrateCi(preferenceEditor)
                migrateSamsungKeystore(sharedPreferences, preferenceEditor)
                //Idfv 타입 저장.
                migrateIdfv(preferenceEditor)
                migrateUserPreference(sharedPreferences)

                val dataSharedPreferenceEditor = sharedPreferences.edit()

                // The widget list entry is left out of the loop, so it is neither copied nor
                // removed and stays in the legacy store.
                val filteredData = allData.filter {
                    it.first != "PREF_ID_CREDENTIAL_APP_WIDGET_ITEM_LIST_20220421"
                }
                filteredData.forEach {
                    // Only String, Int and Boolean values are copied; values of other types under
                    // mapped keys are not carried over.
                    legacyKeyMap[it.first]?.let { newKey ->
                        when (val value = it.second) {
                            is String -> preferenceEditor.putString(newKey, value)
                            is Int -> preferenceEditor.putInt(newKey, value)
                            is Boolean -> preferenceEditor.putBoolean(newKey, value)
                            else -> {
                                //do nothing
                            }
                        }
                    }
                    // Every entry in the loop is removed from the legacy store, mapped or not, so
                    // a later call finds a smaller legacy store.
                    dataSharedPreferenceEditor.remove(it.first)
                }
                //history
                migrateUsageHistory(context, preferenceEditor)

                // The Flutter store is applied before the legacy removals, so the new values are
                // staged first.
                preferenceEditor.apply()
                dataSharedPreferenceEditor.apply()
                preferenceEditor.putBoolean("flutter.showPermission", false)
                result.success(MethodChannelResponse(true, true).toJSonString())
            }
        }
    }
}
