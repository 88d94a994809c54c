/*
 * Opens an SDK blob storage writer from a type and config and returns a new BlobWriterImpl
 * wrapping it as an Opener. If the open fails, the returned future fails and the factory is never
 * run.
 */
package indy.blob

import app.indy.session.Opener
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import org.hyperledger.indy.sdk.blob_storage.BlobStorageWriter

class BlobWriterImpl(private val writer: BlobStorageWriter? = null) : Opener {

    override fun connect(type: String, config: String): CompletableFuture<Opener> {
        return BlobStorageWriter.openWriter(type, config).thenApply(BlobWriterFactory.instance)
    }

    private class BlobWriterFactory : Function<BlobStorageWriter, BlobWriterImpl> {
        override fun apply(writer: BlobStorageWriter): BlobWriterImpl {
            return BlobWriterImpl(writer)
        }

        companion object {
            val instance = BlobWriterFactory()
        }

    }
}
