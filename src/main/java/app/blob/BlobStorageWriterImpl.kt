/*
 * Wraps an optional SDK blob storage writer as an Opener; connect returns a new wrapper around a
 * freshly opened writer.
 */
package app.blob

import app.indy.session.Opener
import com.samsung.hyperledger.indy.sdk.blob_storage.BlobStorageWriter

class BlobStorageWriterImpl internal constructor(
    val impl: BlobStorageWriter? = null
) : Opener {

    override fun connect(type: String, config: String) =
            BlobStorageWriter.openWriter(type, config)
                    .thenApply { BlobStorageWriterImpl(it) }

}
