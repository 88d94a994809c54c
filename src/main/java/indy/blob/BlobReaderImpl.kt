/*
 * Wraps an SDK blob storage reader as a Handle. openHandle opens a reader from a type and config
 * and returns a new BlobReaderImpl holding it, and that instance's handle id then comes from the
 * wrapped reader.
 */
package indy.blob

import app.indy.session.Handle
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import org.hyperledger.indy.sdk.blob_storage.BlobStorageReader

class BlobReaderImpl(private val reader: BlobStorageReader? = null) : Handle {


    /**
     * Throws IllegalStateException if the instance was built without a reader, as the default
     * instance used to call openHandle is.
     */
    fun getReader(): BlobStorageReader {
        if (reader != null) {
            return reader
        }
        throw IllegalStateException("failed to get blobStorageReader")
    }

    override fun getHandleId(): Int {
        return getReader().blobStorageReaderHandle
    }

    override fun openHandle(type: String, config: String): CompletableFuture<Handle> {
        return BlobStorageReader.openReader(type, config).thenApply(BlobReaderFactory.instance)
    }


    private class BlobReaderFactory : Function<BlobStorageReader, BlobReaderImpl> {
        override fun apply(reader: BlobStorageReader): BlobReaderImpl {
            return BlobReaderImpl(reader)
        }

        companion object {
            val instance = BlobReaderFactory()
        }

    }
}
