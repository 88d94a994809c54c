/*
 * Starts the SSI SDK on the device and reports the outcome through one shared PublishSubject,
 * which emits true and completes on success and carries failures as errors. startInit sets
 * EXTERNAL_STORAGE to the app data directory and builds a config backed by the bundled
 * prod/ssi-properties.json asset. It may then check and initialize the Samsung blockchain keystore
 * before calling SsiSdk.initialize. The access-token and keystore-status helpers wrap keystore
 * futures in RxJava Singles on the io scheduler and map outcomes to Kotlin Result. The boolean
 * flags are plain fields that callers set and read back.
 */
package app.device

import android.content.Context
import android.os.Build
import android.system.ErrnoException
import android.system.Os
import app.config.SystemConfigImpl
import app.credential.SsiSdk
import app.crypto.keystore.WalletKeys
import app.indy.api.IndyServices
import app.indy.bridge.IndyModule
import app.util.Config
import com.samsung.android.sdk.keystoredid.initialdidassociation.KeystoreSdk
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreException
import com.weldano.initial.common.StorageInitializedException
import com.weldano.initial.common.SystemConfigFileNotFoundException
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CompletionStage

object KeystoreInitializer {

    /**
     * A PublishSubject does not replay, so a caller must subscribe through statusStream before
     * startInit runs to see the outcome.
     */
    private var subject = PublishSubject.create<Boolean>()
    private val keyStore = KeystoreSdk()

    private var sdkInitialized = false
    private var storageInitialized = false
    private var blockchainReady = false
    private var credentialOfferPending = false
    /**
     * Assigned only in initSystemConfig once the asset checks pass, and exposed as cachedConfig.
     */
    private var systemConfig: Config? = null

    fun resetKeystore() {
        keyStore.reset()
    }

    fun checkAccessToken(): Single<Result<Boolean>> {
        // Single.fromFuture blocks its subscribing thread on the future, hence subscribeOn(io). A
        // false check leads to createAccessToken, but an error from the check itself reaches the
        // subscriber as a Single error, not a Result.failure.
        return Single.fromFuture(keyStore.checkAccessToken()).subscribeOn(Schedulers.io()).flatMap(::toSingleResult)
    }

    fun createAccessToken(): Single<Result<Boolean>> {
        // onErrorReturn turns any failure into Result.failure, so this Single does not signal an
        // error.
        return Single.fromFuture(keyStore.createAccessToken())
            .subscribeOn(Schedulers.io())
            .map(::booleanResult)
            .onErrorReturn(::failureResult)
    }

    fun isSamsungKeystoreAvailable(): Boolean {
        // Either source is enough: a model flagged in DeviceType, or the SDK reporting the
        // keystore present.
        val quantumDevice = DeviceType.findDevice(Build.MODEL)
        return quantumDevice.keyStoreAvailable || keyStore.isSamsungBlockchainKeystoreAvailable
    }

    fun isBlockchainReady(): Boolean {
        return blockchainReady
    }

    val cachedConfig: Config?
        get() = systemConfig

    // A finished subject is replaced by a fresh one so callers can observe the next initialization.
    fun statusStream(): Observable<Boolean> {
        // Subscribers of the replaced subject keep the old instance and miss later events.
        if (subject.hasComplete() || subject.hasThrowable()) {
            subject = PublishSubject.create<Boolean>()
        }
        return subject
    }

    val statusStream: Observable<Boolean>
        get() = statusStream()

    fun setStorageInitialized(value: Boolean) {
        storageInitialized = value
    }

    fun setBlockchainReady(value: Boolean) {
        blockchainReady = value
    }

    fun setCredentialOfferPending(value: Boolean) {
        credentialOfferPending = value
    }

    fun setSdkInitialized(value: Boolean) {
        sdkInitialized = value
    }

    fun isSdkInitialized(): Boolean {
        return sdkInitialized
    }

    fun isStorageInitialized(): Boolean {
        return storageInitialized
    }

    fun getDataDirPath(context: Context): String {
        return context.dataDir.absolutePath
    }

    fun initSdkWithConfig(
        baseContext: Context,
        config: Config,
        indy: IndyServices? = null
    ) {
        // Returns at once; the outcome arrives later through onInitSuccess or onInitFailure, which
        // use whichever subject the field holds at that moment.
        SsiSdk.initialize(
            config,
            WalletKeys.walletAlias,
            WalletKeys.signSeed(baseContext), indy
        ).thenAccept(::onInitSuccess).exceptionally(::onInitFailure)
    }

    private fun onInitSuccess(ignored: Void?) {
        subject.onNext(true)
        subject.onComplete()
    }

    private fun onInitFailure(throwable: Throwable): Nothing? {
        // Failures from a completion stage usually arrive wrapped, so the cause is unwrapped when
        // present. The onComplete after onError is ignored, because the subject has already
        // terminated.
        subject.onError(throwable.cause ?: throwable)
        subject.onComplete()
        return null
    }

    fun startInit(
        applicationContext: Context,
        isShowKeystoreActivity: Boolean
    ) {
        // initStorage returns the path even when setenv fails. initSystemConfig has already pushed
        // its own error when it returns null, so a null config just ends startInit here.
        val ssiHome = initStorage(applicationContext)
        val config = initSystemConfig(applicationContext, ssiHome)
        if (config != null) {
            // keyStore.init runs whatever status code the check returns. If it yields true, the
            // SDK starts with an IndyModule. A false result, or an error in either stage, leaves
            // the SDK uninitialized; the error case pushes the error to the subject first.
            if (isShowKeystoreActivity && isSamsungKeystoreAvailable()) {
                Single.fromFuture(
                    keyStore.checkSamsungBlockchainKeystoreStatus()
                        .thenComposeAsync(::initKeystoreAfterError)
                        .exceptionally(::onStatusCheckError)
                )
                    .subscribeOn(Schedulers.io())
                    .subscribe({ isSuccess -> initSdkIfSuccess(applicationContext, config, isSuccess) }, ::logInitError)
            } else {
                initSdkWithConfig(applicationContext, config)
            }
        }
    }

    private fun initSdkIfSuccess(
        context: Context,
        config: Config,
        codeIsSuccess: Boolean
    ) {
        if (codeIsSuccess) {
            initSdkWithConfig(context, config, IndyModule())
        }
    }

    private fun logInitError(th: Throwable) {
        // Covers errors raised in the Rx chain itself, such as a failed fromFuture.
        subject.onError(th)
    }

    // Returns the asset names under the path, or null when there are none.
    @Throws(IOException::class)
    fun listAssets(
        applicationContext: Context,
        path: String
    ): Array<String>? {
        return applicationContext.assets.list(path).let {
            if (it.isNullOrEmpty()) {
                null
            } else {
                it
            }
        }
    }

    fun initSystemConfig(applicationContext: Context, ssiHome: String): Config? {
        // An empty home returns null without emitting anything on the subject.
        if (ssiHome.isEmpty()) {
            return null
        }
        try {
            // Tries "prod" first and then "prod/"; only when both list nothing is the
            // missing-config error emitted.
            val trx = listAssets(applicationContext, "prod") ?: listAssets(
                applicationContext,
                "prod/"
            )
            if (trx == null) {
                subject.onError(SystemConfigFileNotFoundException())
                subject.onComplete()
                return null
            }

            val propertiesExist = trx.toList().contains("ssi-properties.json")
            if (!propertiesExist) {
                subject.onError(SystemConfigFileNotFoundException())
                subject.onComplete()
                return null
            }

            // Opens the asset anew on each getConfigStream call, so each reader gets its own
            // stream.
            systemConfig = object : SystemConfigImpl() {
                override fun getConfigStream(): InputStream {
                    return applicationContext.assets.open("prod/ssi-properties.json")
                }

                override fun getHomeDir(): String {
                    return ssiHome
                }
            }
        } catch (e: Exception) {
            // On this path the earlier systemConfig is still returned, which is null unless a
            // previous call succeeded.
            subject.onError(e)
            subject.onComplete()
        }

        return systemConfig
    }

    fun initStorage(applicationContext: Context): String {
        val filesDirPath = getDataDirPath(applicationContext)

        try {
            // The true flag overwrites any existing value.
            Os.setenv("EXTERNAL_STORAGE", filesDirPath, true)
        } catch (e: ErrnoException) {
            subject.onError(StorageInitializedException())
            subject.onComplete()
        }

        return filesDirPath
    }

    fun checkSamsungKeystoreStatus(): Single<Result<Boolean>> {
        return try {
            // The same status-then-init chain as startInit, but every outcome becomes a successful
            // Single. A failed future gives false, an Rx error gives Result.failure, and a
            // synchronous exception gives success(false).
            Single.fromFuture(keyStore.checkSamsungBlockchainKeystoreStatus()
                .thenComposeAsync(::KeystoreErrorMapper)
                .exceptionally(::onStatusCheckFailed))
                .subscribeOn(Schedulers.io())
                .map(::booleanResultOf)
                .onErrorReturn(::failureResultOf)
        } catch (e: Exception) {
            Single.just(Result.success(false))
        }
    }

    private fun onStatusCheckFailed(throwable: Throwable): Boolean {
        // Unlike onStatusCheckError, this leaves the subject untouched.
        return false
    }

    private fun initKeystoreAfterError(
        errorCodeRaw: SSIKeystoreException.ErrorCode
    ): CompletionStage<Boolean> {
        // The error code is ignored; init runs for every status.
        return keyStore.init()
    }

    private fun onStatusCheckError(throwable: Throwable): Boolean {
        // Emits the error without completing the subject, and returns false so initSdkIfSuccess
        // skips SDK start.
        subject.onError(throwable)
        return false
    }

    private fun booleanResult(isSuccess: Boolean): Result<Boolean> {
        return Result.success(isSuccess)
    }

    private fun failureResult(throwable: Throwable): Result<Boolean> {
        return Result.failure(throwable)
    }

    private fun KeystoreErrorMapper(
        errorCode: SSIKeystoreException.ErrorCode
    ): CompletionStage<Boolean> {
        // Like initKeystoreAfterError, this ignores the code and always calls init.
        return keyStore.init()
    }

    // Creates a new access token when the current one is not valid.
    private fun toSingleResult(isSuccess: Boolean): Single<Result<Boolean>> {
        return if (!isSuccess) {
            createAccessToken()
        } else {
            Single.just(Result.success(true))
        }
    }

    private fun failureResultOf(throwable: Throwable): Result<Boolean> {
        return Result.failure(throwable)
    }

    private fun booleanResultOf(isSuccess: Boolean): Result<Boolean> {
        return Result.success(isSuccess)
    }
}
