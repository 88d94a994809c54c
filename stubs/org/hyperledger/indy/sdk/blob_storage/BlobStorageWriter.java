// Stand-in for the Indy SDK Java wrapper's BlobStorageWriter: a handle on the tails directory.
package org.hyperledger.indy.sdk.blob_storage;

import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import org.hyperledger.indy.sdk.IndyException;
import org.hyperledger.indy.sdk.IndyLedgerCore;

public final class BlobStorageWriter {
    private final int handle;

    private BlobStorageWriter(int handle) { this.handle = handle; }

    public int getBlobStorageWriterHandle() { return handle; }

    public static CompletableFuture<BlobStorageWriter> openWriter(String type, String config) {
        return IndyCore.call(() -> new BlobStorageWriter(IndyLedgerCore.openBlob(type, config)), IndyException::fromSdkError);
    }
}
