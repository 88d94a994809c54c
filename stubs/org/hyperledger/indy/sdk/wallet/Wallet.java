// Stand-in for the Indy SDK Java wrapper's Wallet, on the shared core (IndyCore).
package org.hyperledger.indy.sdk.wallet;

import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import org.hyperledger.indy.sdk.IndyException;

/**
 * Unlike the wrapper's Wallet, this class is not AutoCloseable, so try-with-resources cannot close
 * it and closeWallet has to be called.
 */
public class Wallet {
    public final IndyCore.W core;

    Wallet(IndyCore.W core) { this.core = core; }

    public int getWalletHandle() { return core.handle; }

    public static CompletableFuture<Void> registerWalletStorage(String type, WalletStorageInterface storage) {
        return IndyCore.call(() -> IndyCore.registerWalletStorage(type, storage), IndyException::fromSdkError);
    }

    public static CompletableFuture<Void> createWallet(String config, String credentials) {
        return IndyCore.call(() -> IndyCore.createWallet(config, credentials), IndyException::fromSdkError);
    }

    public static CompletableFuture<Wallet> openWallet(String config, String credentials) {
        return IndyCore.call(() -> new Wallet(IndyCore.openWallet(config, credentials)), IndyException::fromSdkError);
    }

    public static CompletableFuture<Void> exportWallet(Wallet wallet, String exportConfig) {
        return IndyCore.call(() -> IndyCore.exportWallet(wallet.core, exportConfig), IndyException::fromSdkError);
    }

    public static CompletableFuture<Void> importWallet(String config, String credentials, String importConfig) {
        return IndyCore.call(() -> IndyCore.importWallet(config, credentials, importConfig), IndyException::fromSdkError);
    }

    public static CompletableFuture<Void> deleteWallet(String config, String credentials) {
        return IndyCore.call(() -> IndyCore.deleteWallet(config, credentials), IndyException::fromSdkError);
    }

    public CompletableFuture<Void> closeWallet() {
        return IndyCore.call(() -> IndyCore.closeWallet(core), IndyException::fromSdkError);
    }
}
