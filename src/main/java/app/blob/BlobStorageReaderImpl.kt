/*
 * Wraps an optional SDK blob storage reader as a Handle; openHandle opens another reader
 * asynchronously and returns it in a new wrapper.
 */
package app.blob

import app.indy.session.Handle
import com.samsung.hyperledger.indy.sdk.blob_storage.BlobStorageReader

class BlobStorageReaderImpl internal constructor(
    private val reader: BlobStorageReader? = null
) : Handle {

    override fun getHandleId() = requireReader().blobStorageReaderHandle

    /**
     * Throws IllegalStateException when no reader was given, so getHandleId fails the same way.
     */
    fun requireReader() = reader ?: error("failed to get blobStorageReader")

    override fun openHandle(type: String, config: String) =
        BlobStorageReader.openReader(type, config)
            .thenApply { BlobStorageReaderImpl(it) }

}
