// Stand-in for the forked (Samsung) Indy SDK wrapper's Wallet, on the shared core (IndyCore).
package com.samsung.hyperledger.indy.sdk.wallet;

import app.wallet.*;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.samsung.hyperledger.indy.sdk.IndyException;
import com.samsung.hyperledger.indy.sdk.anoncreds.Anoncreds;
import com.samsung.hyperledger.indy.sdk.non_secrets.WalletRecord;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import org.hyperledger.indy.sdk.IndyCore;

/**
 * Unlike the Indy SDK's Wallet, this is not AutoCloseable and has no close(); closeWallet is its
 * only closing call.
 */
public class Wallet {
    public final IndyCore.W core;

    Wallet(IndyCore.W core) { this.core = core; }

    public int getWalletHandle() { return core.handle; }

    public static CompletableFuture<Void> registerWalletStorage(String type, WalletStorageInterface storage) throws IndyException {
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

    // The keystore steps the wrapper's lambdas (app.wallet) call. a: export of a wallet whose secrets the keystore plugin
    // holds; the keystore's secret info for the wallet's credentials is kept in the wallet so the export carries it, and
    // the keystore is told how the export ended.
    public static void a(Wallet wallet, SSIKeystoreSecurePlugin plugin, String exportConfig, CompletableFuture<Void> future) {
        AtomicReference<String> secretInfo = new AtomicReference<>();
        try {
            String path = JsonParser.parseString(exportConfig).getAsJsonObject().get("path").getAsString();
            Anoncreds.proverGetCredentials(wallet, "{}")
                    .thenApply(creds -> JsonParser.parseString(creds).getAsJsonArray().asList().stream().map(JsonElement::toString)
                            .map(WalletDescribeFunction.INSTANCE).collect(Collectors.toCollection(ArrayList::new)))
                    .thenCompose(new WalletListApplier(secretInfo, plugin, wallet))
                    .thenCompose(v -> WalletRecord.add(wallet, "Indy::KeystoreSecretInfo", path, secretInfo.get(), null))
                    .thenCompose(v -> exportWallet(wallet, exportConfig))
                    .thenCompose(new WalletFinishFunction(plugin, wallet))
                    .thenAccept(new VoidCompleter(future))
                    .exceptionally(new WalletFailureHandler(plugin, wallet, future));
        } catch (RuntimeException e) {
            plugin.finalizeExportWallet(wallet.getWalletHandle(), false).handle(new WalletVoidHandler(e, future));
        }
    }

    /** The referent of a credential info. */
    public static String d(String credentialInfo) {
        return JsonParser.parseString(credentialInfo).getAsJsonObject().get("referent").getAsString();
    }

    public static CompletableFuture<Void> w(AtomicReference<String> secretInfo, SSIKeystoreSecurePlugin plugin, Wallet wallet, ArrayList<String> credentialIds) {
        return plugin.getKeystoreSecretInfo(wallet.getWalletHandle(), credentialIds).thenAccept(secretInfo::set);
    }

    public static CompletableFuture<Void> f(SSIKeystoreSecurePlugin plugin, Wallet wallet, Void v) {
        return plugin.finalizeExportWallet(wallet.getWalletHandle(), true);
    }

    public static CompletableFuture<Object> q(SSIKeystoreSecurePlugin plugin, Wallet wallet, CompletableFuture<Void> future, Throwable th) {
        return plugin.finalizeExportWallet(wallet.getWalletHandle(), false).handle(new WalletThrowableHandler(th, future));
    }

    /** The export's own failure ends the future, however the keystore took the news. */
    public static Boolean i(Throwable error, CompletableFuture<Void> future, Void v, Throwable th) {
        return IndyCore.fail(future, error);
    }

    public static Boolean u(Exception error, CompletableFuture<Void> future, Void v, Throwable th) {
        return IndyCore.fail(future, error);
    }

    public static boolean z(String name, String value) {
        return name.equals(value);
    }
}
