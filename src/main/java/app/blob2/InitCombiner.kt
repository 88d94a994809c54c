/*
 * Runs only after both the writer and reader futures succeed. It publishes them into
 * BlobStorageManager's fields and yields true as init's result.
 */
package app.blob2

import app.indy.session.Handle
import app.indy.session.Opener
import app.util.Log
import java.util.function.BiFunction

object InitCombiner: BiFunction<Opener, Handle, Boolean> {
    override fun apply(opener: Opener, handle: Handle): Boolean {
        Log.infoTagged(BlobStorageManager.TAG, "successfully initialized the storage manager for revocation")
        BlobStorageManager.tailsWriter = opener
        BlobStorageManager.tailsReader = handle
        return true
    }
}
