// Stand-in for the Indy SDK Java wrapper's BlobStorageReader: a handle on the tails directory.
package org.hyperledger.indy.sdk.blob_storage;

import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import org.hyperledger.indy.sdk.IndyException;
import org.hyperledger.indy.sdk.IndyLedgerCore;

public final class BlobStorageReader {
    private final int handle;

    private BlobStorageReader(int handle) { this.handle = handle; }

    public int getBlobStorageReaderHandle() { return handle; }

    public static CompletableFuture<BlobStorageReader> openReader(String type, String config) {
        return IndyCore.call(() -> new BlobStorageReader(IndyLedgerCore.openBlob(type, config)), IndyException::fromSdkError);
    }
}
