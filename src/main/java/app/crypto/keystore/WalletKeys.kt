/*
 * Creates an RSA signing key in the Android keystore and signs a stored seed with it, returning
 * the signature in Base64. On first use, signSeed makes and saves a 64-letter seed and creates the
 * key under initial_key_store. PreferenceStore carries the seed and an error flag between calls.
 */
package app.crypto.keystore

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricManager
import app.device.PreferenceStore
import app.device.QuantumSeedPolicy
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.SignatureException
import javax.security.auth.x500.X500Principal

object WalletKeys {

    /**
     * Set once in init. Its RSA key type and SHA256withRSA signature match the spec's PKCS1
     * padding and SHA-256 digest.
     */
    val algorithms: AlgorithmPair
    init {
        val keyPairAlgorithm = KeyPairAlgorithm.RSA
        algorithms = AlgorithmPair(keyPairAlgorithm.value, SignatureAlgorithm.SHA256withRSA.value)
    }

    fun generateKey(alias: String, context: Context) {
        val keyGenSpecBuilder = KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_SIGN)
                .setCertificateSubject(X500Principal("CN=$alias"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setCertificateSerialNumber(BigInteger.valueOf(1337))
        // Authentication is required only on API 29 or later when a strong biometric can
        // authenticate. In every other case the key signs without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val biometricManager = BiometricManager.from(context)
            if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
                keyGenSpecBuilder.setUserAuthenticationRequired(true)
            } else {
                keyGenSpecBuilder.setUserAuthenticationRequired(false)
            }
        } else {
            keyGenSpecBuilder.setUserAuthenticationRequired(false)
        }
        val keySpec = keyGenSpecBuilder.build()
        val keyPairGenerator = KeyPairGenerator.getInstance(algorithms.keyPairAlgorithm, "AndroidKeyStore")
        keyPairGenerator.initialize(keySpec)
        // The returned pair is not kept, because the key stays in the Android keystore and is read
        // back by alias.
        keyPairGenerator.generateKeyPair()
    }
    val walletAlias: String
        get() = if (QuantumSeedPolicy.getNeedsQuantumSeedOnDevice()) "HolderQrngWallet" else "HolderWallet"

    // Signs the stored seed with the keystore key; falls back to a fixed value when signing is not used or failed.
    fun signSeed(applicationContext: Context): String {
        // Once errorSignature is true, later calls skip this block and return the fixed string,
        // since the reset inside the try is never reached.
        if (QuantumSeedPolicy.needsQuantumSeedForModel(Build.MODEL) && !PreferenceStore.errorSignature) {
            val seed = PreferenceStore.walletKeySeed
            try {
                var mySeed = seed
                // The seed is saved before the key is made, so a key generation that throws leaves
                // a stored seed with no key.
                if (mySeed.isEmpty()) {
                    mySeed = RandomCharSource().generateString(64)
                    PreferenceStore.walletKeySeed = mySeed
                    generateKey("initial_key_store", applicationContext)
                }
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                // A keystore must be loaded before its keys can be read.
                keyStore.load(null)
                // If no key exists under this alias, signing fails, and the catch below falls
                // back.
                val privateKey = keyStore.getKey("initial_key_store", null) as? PrivateKey
                        ?: throw SignatureException("No key under alias initial_key_store")
                val sig = Signature.getInstance(algorithms.signatureAlgorithm)
                sig.initSign(privateKey)
                sig.update(mySeed.toByteArray())
                val signature = sig.sign()
                PreferenceStore.errorSignature = false
                // Base64.DEFAULT wraps lines and ends with a newline, and these stay in the
                // returned string.
                return Base64.encodeToString(signature, Base64.DEFAULT)
            } catch (e: GeneralSecurityException) {
                PreferenceStore.errorSignature = true
            }
        }
        return "FALLBACK_SECRET_PLACEHOLDER"
    }
}
