/*
 * Keeps the wallet key seed and an error-signature flag in the private "PREFERENCE_STORE"
 * preferences file.
 */
package app.device

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own settings. They are kept apart from "APP_PREF", whose keys the migration removes.
 */
object PreferenceStore {

    val KEY_WALLET_KEY_SEED: Pair<String, String?> = "wallet_key_seed" to ""
    private const val KEY_ERROR_SIGNATURE = "error_signature"

    /**
     * init must run before either property is read or set, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("PREFERENCE_STORE", Context.MODE_PRIVATE)
    }

    /**
     * Writes use apply(), so they take effect in memory at once and reach disk asynchronously.
     */
    var walletKeySeed: String
        get() = preferences.getString(KEY_WALLET_KEY_SEED.first, KEY_WALLET_KEY_SEED.second) ?: ""
        set(value) = preferences.edit().putString(KEY_WALLET_KEY_SEED.first, value).apply()

    var errorSignature: Boolean
        get() = preferences.getBoolean(KEY_ERROR_SIGNATURE, false)
        set(value) = preferences.edit().putBoolean(KEY_ERROR_SIGNATURE, value).apply()
}
