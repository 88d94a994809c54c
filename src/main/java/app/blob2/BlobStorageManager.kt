/*
 * Opens a tails writer and a tails reader from one JSON config built from the system's tails path.
 * Both opens start inside init before they are combined. When both succeed, InitCombiner stores
 * them in the shared fields. Any failure is turned by InitErrorHandler into a
 * BlobStorageNotInitializedException. The fields stay null until init's future completes
 * successfully.
 */
package app.blob2

import app.credential.SsiSdk
import app.indy.session.Handle
import app.indy.session.Opener
import app.util.Config
import app.util.Log
import com.google.gson.Gson
import java.util.concurrent.CompletableFuture

object BlobStorageManager {
    internal val TAG = "a"
    var tailsWriter: Opener? = null
    @JvmStatic
    var tailsReader: Handle? = null

    @JvmStatic
    fun init(systemConfig: Config): CompletableFuture<Boolean> {
        Log.debugTagged(TAG, "init >>> systemConfig: ${systemConfig}" )
        // Only base_dir comes from the system config; uri_pattern keeps its empty default.
        val blobStorageConfig = BlobStorageConfig(systemConfig.getTailsPath())

        val tailsConfig = Gson().toJson(blobStorageConfig)
        return initTailsWriter(tailsConfig).thenCombine(initTailsReader(tailsConfig), InitCombiner).exceptionally(InitErrorHandler)
    }

    fun initTailsWriter(tailsConfig: String): CompletableFuture<Opener> {
        Log.debugTagged(TAG, "initTailsWriter >>> tailsConfig: ${tailsConfig}" )
        return SsiSdk.libIndy.openerService().connect("default", tailsConfig).thenApply { it }
    }

    fun initTailsReader(tailsConfig: String): CompletableFuture<Handle> {
        Log.debugTagged(TAG, "initTailsReader >>> tailsConfig: ${tailsConfig}" )
        return SsiSdk.libIndy.sessionService().openHandle("default", tailsConfig).thenApply { it }
    }
}
