package app.wallet3

import app.credential.SsiSdk
import app.indy.api.wallet2.WalletService
import app.indy.credential.CredentialService
import app.util.Log
import app.util.completed
import app.util.emptyFuture
import app.wallet.records.IndyDidService
import app.wallet.records.CredentialSync
import app.wallet.storage.indy.IndyRecordStorage
import com.google.gson.JsonObject
import com.skt.ssi.config.WalletConfig
import com.skt.ssi.config.WalletCredentials
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.exceptions.WalletNotInitializedException
import java.io.File
import java.util.concurrent.CompletableFuture
import org.hyperledger.indy.sdk.wallet.DuplicateWalletTypeException
import org.hyperledger.indy.sdk.wallet.WalletStorageInterface

/**
 * WalletManager creates, opens, closes, deletes, imports and exports DIDComm wallets.
 **/
class WalletManager(private val config: WalletConfig) {

    /** The DIDComm wallet implementation instance */
    val impl: WalletService by lazy(WalletProvider())

    /** Talvovia credential operations service */
    val indyTalvovia: CredentialService by lazy(StorageProvider())

    companion object {
        private val TAG = WalletManager::class.java.simpleName

        /** Initialize/register wallet storage according to the specified type configuration. */
        @JvmStatic
        @Synchronized
        fun init(config: WalletConfig, storageInterface: WalletStorageInterface?): CompletableFuture<Void> {
            // The companion's @Synchronized takes the same monitor as this block, so storage
            // registration runs one caller at a time.
            synchronized(this) {
                Log.debugTagged(TAG, "init >>> config: $config, storageInterface: $storageInterface")
                return when (config.storageType) {
                    "mysql" -> {
                        // the storage is set up by the constructor
                        MysqlStorageLoader()
                        // The loader's constructor does the setup as a side effect, so this branch
                        // always returns an already completed future.
                        emptyFuture()
                    }
                    "postgres_storage" -> {
                        // the storage is set up by the constructor
                        IndyPostgresStorage(config.storageConfig!!, config.credentials!!.storageCredentials!!)
                        // Both storage and credentials settings are required here; a null either
                        // of them throws before any future is returned.
                        emptyFuture()
                    }
                    else -> {
                        // With no storageInterface nothing is registered and init completes
                        // without error. When one is given, storageType must be non-null.
                        storageInterface?.let { SsiSdk.libIndy.walletService().registerWalletStorage(config.storageType!!, it) } ?: emptyFuture()
                    }
                }.thenAccept {
                    // Reached only when the chosen branch completes normally.
                    Log.infoTagged(TAG, "successfully initialized the wallet manager")
                }.exceptionally { err ->
                    when (err.cause) {
                        is DuplicateWalletTypeException -> null // wallet storage already registered
                        else -> {
                            // A DuplicateWalletTypeException reaching this handler is treated as
                            // success with a null result, so repeating init for an already
                            // registered type does not fail. Any other error fails the returned
                            // future.
                            val msg = "failed to register wallet storage. err: ${err.message}"
                            Log.errorTagged(TAG, msg)
                            // Throwing inside exceptionally completes the returned future
                            // exceptionally, wrapping this exception.
                            throw WalletNotInitializedException(msg)
                        }
                    }
                }
            }
        }
    }

    /** Close a DIDComm wallet instance.
     * @param wallet The open wallet object
     */
    @Synchronized
    fun closeWallet(wallet: WalletService): CompletableFuture<Void> {
        Log.debugTagged(TAG, "closeWallet >>> wallet: $wallet")
        return wallet.closeWallet().thenAccept {
            Log.infoTagged(TAG, "closed a wallet.")
        }.exceptionally { err ->
            val msg = "failed to open a wallet. err: ${err.message}"
            Log.error(msg)
            throw SsiException(msg)
        }
    }

    /**
     * Create a master link secret and store its id in the wallet records.
     * @param wallet The open wallet object
     */
    private fun createLinkSecret(wallet: WalletService): CompletableFuture<String> {
        // The returned id is stored as a tag under TYPE_MASTER_SECRET / KEY_MASTER_ID so
        // getLinkSecret can find it later. The future yields the id only after that tag write
        // completes.
        return indyTalvovia.createCredentialOffer(wallet, null).thenCompose { id ->
            IndyRecordStorage(wallet).addRecord(
                "TYPE_MASTER_SECRET",
                "KEY_MASTER_ID", id, null
            ).thenApply { id.also { Log.infoTagged(TAG, "created new link secret. id: $id") } }
        }
    }

    /**
     * Create a DIDComm wallet
     * @param key Wallet encryption password
     * @param id Name of the wallet
     */
    fun createWallet(key: String, id: String? = null): CompletableFuture<Void> {
        // Logged before the local config below shadows the field, so a null id shows the default
        // id from the manager's config.
        Log.debugTagged(TAG, "createWallet >>> id: ${id ?: config.id}")
        // From here on, config means the per-call copy holding the given key and id, not the
        // field.
        val config = buildConfig(key, id)
        return impl.createWallet(config.toJson(), config.credentials!!.toJson()).thenAccept {
            Log.infoTagged(TAG, "created a wallet. id: ${config.id}")
        }.exceptionally { err ->
            val msg = "failed to create a wallet. err: ${err.message}, config: $config"
            Log.warnTagged(TAG, msg)
            throw SsiException(msg)
        }
    }

    /**
     * Create a DIDComm wallet based on the [key] specified, using the default id
     * @param key Wallet encryption password
     */
    fun createWalletDefault(key: String): CompletableFuture<Void> = createWallet(key = key)

    /**
     * Completely delete a DIDComm wallet.
     * @param key Wallet encryption password
     * @param id Name of the wallet
     */
    fun deleteWallet(key: String, id: String? = null): CompletableFuture<Void> {
        synchronized(this) {
            Log.debugTagged(TAG, "deleteWallet >>> id: ${id ?: config.id}")
            val config = buildConfig(key, id)
            return impl.deleteWallet(config.toJson(), config.credentials!!.toJson()).thenAccept {
                Log.infoTagged(TAG, "deleted a wallet. id: ${config.id}")
            }.exceptionally { err ->
                val msg = "failed to delete a wallet. err: ${err.message}, config: $config"
                Log.warn(msg)
                throw SsiException(msg)
            }
        }
    }

    /**
     * Delete a DIDComm wallet based on the [key] specified, using the default id
     * @param key Wallet encryption password
     */
    fun deleteWalletDefault(key: String): CompletableFuture<Void> = deleteWallet(key = key)

    /** Export a DIDComm wallet
     * @param wallet The open wallet object
     * @param path Filepath for the exported copy
     * @param key The export wallet encryption password
     */
    @Synchronized
    fun exportWallet(wallet: WalletService, path: String, key: String): CompletableFuture<Boolean> {
        Log.debugTagged(TAG, "exportWallet >>> path: $path")
        val config = JsonObject().apply {
            addProperty("path", path)
            addProperty("key", key)
        }
        val pathFile = File(path)
        // A file already at the target path is removed before export. The delete result is
        // ignored, and any failure shows up in the export call.
        if (pathFile.exists()) pathFile.delete()
        // The open wallet is passed to impl rather than exported through its own method.
        return impl.exportWallet(wallet, config.toString()).thenApply {
            Log.infoTagged(TAG, "exported a wallet. path: $path")
            true
        }.exceptionally { err ->
            val msg = "failed to export a wallet. err: ${err.message}, path: $path"
            Log.error(msg)
            throw SsiException(msg)
        }
    }

    /** Prepare a new wallet configuration data object
     * @param key String
     * @param id String
     */
    private fun buildConfig(key: String, id: String?): WalletConfig {
        // A null id falls back to the manager's id. When credentials already exist, apply sets the
        // key on that same object, so the key is also visible through this manager's
        // config.credentials. A new WalletCredentials is created only when none is set.
        return config.copy(id = id ?: config.id, credentials = (config.credentials ?: WalletCredentials()).apply {
            this.key = key
        })
    }

    /**
     * Retrieve the wallet master link secret id, creating a new link secret if no record exists.
     * @param wallet The open wallet object
     */
    fun getLinkSecret(wallet: WalletService): CompletableFuture<String?> = IndyRecordStorage(wallet)
        .getRecord("TYPE_MASTER_SECRET", "KEY_MASTER_ID").thenCompose { res ->
            res?.let { completed(it.value) }?: createLinkSecret(wallet)
        }

    /** Import a DIDComm wallet
     * @param path Filepath for the wallet file
     * @param importKey The import wallet encryption password
     * @param key The new wallet encryption password
     * @param id Name of the new wallet
     */
    fun importWallet(path: String, importKey: String, key: String, id: String? = null): CompletableFuture<Boolean> {
        synchronized(this) {
            Log.debugTagged(TAG, "importWallet >>> path: $path")
            val importConfig = JsonObject().apply {
                addProperty("path", path)
                addProperty("key", importKey)
            }
            val config = buildConfig(key, id)
            return impl.importWallet(
                config.toJson(), config.credentials!!.toJson(),
                importConfig.toString()
            ).thenApply {
                Log.infoTagged(TAG, "imported a wallet. path: $path, id: ${config.id}")
                true
            }.exceptionally { err ->
                val msg = "failed to import a wallet. err: ${err.message}, config: $config"
                Log.error(msg)
                throw SsiException(msg)
            }
        }
    }

    /** Import a wallet based on the [path] specified, using security credentials [key] and [importKey] and the default id
     * @param path Filepath for the wallet file
     * @param importKey The import wallet encryption password
     * @param key The new wallet encryption password
     */
    fun importWalletDefault(path: String, importKey: String, key: String): CompletableFuture<Boolean> =
        importWallet(path = path, importKey = importKey, key = key)


    /**
     * Sync the legacy wallet records, make sure a link secret exists, then load the primary DID
     * or create a local DID with [id], and log it.
     * @param wallet The open wallet object
     * @param id String id
     */
    fun qualifyDid(wallet: WalletService, id: String? = null): CompletableFuture<Void> =
        CredentialSync(wallet).syncRecords().thenCompose {
            // Runs only after the legacy record sync finishes. The link secret id it yields is not
            // used by the next step.
            getLinkSecret(wallet)
        }.thenCompose {
            val didService = IndyDidService(wallet)
            // If getting the primary DID fails, getOrCreateLocalDid(id) is used instead. thenApply
            // wraps the success value in a completed future so both paths give a future, and
            // thenCompose flattens it.
            didService.getPrimaryDid()
                .thenApply { completed(it) }
                .exceptionally { didService.getOrCreateLocalDid(id.orEmpty()) }
                .thenCompose { it.thenApply { it } }
        }.thenAccept { did ->
            Log.info("PRIMARY DID: ${did.qualifyDid()}")
        }

    /** Qualify wallet based on the [wallet] specified, using the default id
     * @param wallet The opened wallet
     */
    fun qualifyDidDefault(wallet: WalletService): CompletableFuture<Void> = qualifyDid(wallet = wallet)

    /**
     * Open a DIDComm wallet's impl instance.
     * @param key The wallet encryption password
     * @param id Name of the wallet
     */
    fun openWallet(key: String, id: String? = null): CompletableFuture<out WalletService> {
        Log.debugTagged(TAG, "openWallet >>> id: ${id ?: config.id}")
        val config = buildConfig(key, id)
        // The logged id is the resolved one, so a null id argument shows the default.
        return impl.openWallet(config.toJson(), config.credentials!!.toJson()).thenApply {
            Log.infoTagged(TAG, "opened a wallet. id: ${config.id}")
            it
        }.exceptionally { err ->
            val msg = "failed to open a wallet. err: ${err.message}, config: $config"
            Log.error(msg)
            throw SsiException(msg)
        }
    }

    /** Open a wallet based on configuration [config] */
    fun openWalletDefault(key: String) = openWallet(key = key)

}
