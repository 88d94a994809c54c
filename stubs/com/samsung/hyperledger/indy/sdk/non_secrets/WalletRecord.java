// Stand-in for the forked (Samsung) Indy SDK wrapper's non-secret WalletRecord, on the shared core (IndyCore).
package com.samsung.hyperledger.indy.sdk.non_secrets;

import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import com.samsung.hyperledger.indy.sdk.IndyException;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;

public final class WalletRecord {
    public static CompletableFuture<Void> add(Wallet w, String type, String id, String value, String tagsJson) {
        return IndyCore.call(() -> IndyCore.addRecord(w.core, type, id, value, tagsJson), IndyException::fromSdkError);
    }

    public static CompletableFuture<Void> updateValue(Wallet w, String type, String id, String value) {
        return IndyCore.call(() -> IndyCore.updateRecordValue(w.core, type, id, value), IndyException::fromSdkError);
    }

    public static CompletableFuture<Void> updateTags(Wallet w, String type, String id, String tagsJson) {
        return IndyCore.call(() -> IndyCore.updateRecordTags(w.core, type, id, tagsJson), IndyException::fromSdkError);
    }

    public static CompletableFuture<Void> delete(Wallet w, String type, String id) {
        return IndyCore.call(() -> IndyCore.deleteRecord(w.core, type, id), IndyException::fromSdkError);
    }

    public static CompletableFuture<String> get(Wallet w, String type, String id, String optionsJson) {
        return IndyCore.call(() -> IndyCore.getRecord(w.core, type, id, optionsJson), IndyException::fromSdkError);
    }
}
