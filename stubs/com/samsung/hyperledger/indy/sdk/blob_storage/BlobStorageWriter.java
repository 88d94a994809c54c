// Stand-in for the forked (Samsung) Indy SDK wrapper's BlobStorageWriter: a handle on the tails directory.
package com.samsung.hyperledger.indy.sdk.blob_storage;

import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import com.samsung.hyperledger.indy.sdk.IndyException;
import org.hyperledger.indy.sdk.IndyLedgerCore;

public final class BlobStorageWriter {
    private final int handle;

    private BlobStorageWriter(int handle) { this.handle = handle; }

    public int getBlobStorageWriterHandle() { return handle; }

    public static CompletableFuture<BlobStorageWriter> openWriter(String type, String config) {
        return IndyCore.call(() -> new BlobStorageWriter(IndyLedgerCore.openBlob(type, config)), IndyException::fromSdkError);
    }
}
