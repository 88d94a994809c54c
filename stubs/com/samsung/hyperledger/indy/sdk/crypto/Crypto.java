// Stand-in for the forked (Samsung) Indy SDK wrapper's Crypto, on the shared core (IndyCore).
package com.samsung.hyperledger.indy.sdk.crypto;

import app.crypto.callbacks.*;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;
import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import com.samsung.hyperledger.indy.sdk.IndyException;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;

public final class Crypto {
    public static CompletableFuture<byte[]> cryptoSign(Wallet w, String signerVk, byte[] message) {
        return IndyCore.call(() -> IndyCore.cryptoSign(w.core, signerVk, message), IndyException::fromSdkError);
    }

    public static CompletableFuture<Boolean> cryptoVerify(String signerVk, byte[] message, byte[] signature) {
        return IndyCore.call(() -> IndyCore.cryptoVerify(signerVk, message, signature), IndyException::fromSdkError);
    }

    public static CompletableFuture<byte[]> packMessage(Wallet w, String receiverKeys, String senderVk, byte[] message) {
        return IndyCore.call(() -> IndyCore.packMessage(w.core, receiverKeys, senderVk, message), IndyException::fromSdkError);
    }

    public static CompletableFuture<byte[]> unpackMessage(Wallet w, byte[] jwe) {
        return IndyCore.call(() -> IndyCore.unpackMessage(w.core, jwe), IndyException::fromSdkError);
    }

    public static CompletableFuture<byte[]> anonCrypt(String recipientVk, byte[] message) {
        return IndyCore.call(() -> IndyCore.anonCrypt(recipientVk, message), IndyException::fromSdkError);
    }

    // The keystore steps the wrapper's lambdas (app.crypto.callbacks) call: the keystore plugin does the work with the
    // keys it holds; its completer ends the caller's future, its handler passes a failure on.
    public static void runBytesTask(SSIKeystoreSecurePlugin plugin, int handle, byte[] jwe, CompletableFuture<byte[]> future) {
        plugin.unpackMessage(handle, jwe).thenApply(new ByteArrayCompleter(future)).handle(new CryptoErrorHandler(future));
    }

    public static void runStringTask(SSIKeystoreSecurePlugin plugin, int handle, String keyJson, CompletableFuture<String> future) {
        plugin.createKey(handle, keyJson).thenApply(new CryptoStringCompleter(future)).handle(new CryptoFailureHandler(future));
    }

    public static void runContainerTask(SSIKeystoreSecurePlugin plugin, int handle, String signerVk, byte[] message, CompletableFuture<byte[]> future) {
        plugin.cryptoSign(handle, signerVk, message).thenApply(new ByteArrayCompleter(future)).handle(new CryptoFailureHandlerD(future));
    }

    public static void runChannelTask(SSIKeystoreSecurePlugin plugin, int handle, String recipientVk, byte[] message, CompletableFuture<SSIKeystoreSecurePlugin.AuthDecryptResult> future) {
        plugin.authDecrypt(handle, recipientVk, message).thenApply(new AuthDecryptCompleter(future)).handle(new CryptoFailureHandlerF(future));
    }

    public static void runTextTask(SSIKeystoreSecurePlugin plugin, int handle, String recipientVk, byte[] message, CompletableFuture<byte[]> future) {
        plugin.anonDecrypt(handle, recipientVk, message).thenApply(new ByteArrayCompleter(future)).handle(new CryptoFailureHandlerU(future));
    }

    public static void runStringPairTask(SSIKeystoreSecurePlugin plugin, int handle, String senderVk, String recipientVk, byte[] message, CompletableFuture<byte[]> future) {
        plugin.authCrypt(handle, senderVk, recipientVk, message).thenApply(new ByteArrayCompleter(future)).handle(new CryptoFailureHandlerW(future));
    }

    public static void runDoubleStringTask(SSIKeystoreSecurePlugin plugin, int handle, String receiverVks, String senderVk, byte[] message, CompletableFuture<byte[]> future) {
        plugin.packMessage(handle, receiverVks, senderVk, message).thenApply(new ByteArrayCompleter(future)).handle(new CryptoFailureHandlerZ(future));
    }

    public static Boolean completeAuthDecrypt(CompletableFuture<SSIKeystoreSecurePlugin.AuthDecryptResult> future, SSIKeystoreSecurePlugin.AuthDecryptResult result) {
        return future.complete(result);
    }

    public static Boolean handleError(CompletableFuture<?> future, Object result, Throwable th) { return IndyCore.fail(future, th); }

    public static Boolean handleFailure(CompletableFuture<?> future, Object result, Throwable th) { return IndyCore.fail(future, th); }

    public static Boolean handleResponse(CompletableFuture<?> future, Object result, Throwable th) { return IndyCore.fail(future, th); }

    public static Boolean handleResult(CompletableFuture<?> future, Object result, Throwable th) { return IndyCore.fail(future, th); }

    public static Boolean handleReply(CompletableFuture<?> future, Object result, Throwable th) { return IndyCore.fail(future, th); }

    public static Boolean handleOutcome(CompletableFuture<?> future, Object result, Throwable th) { return IndyCore.fail(future, th); }

    public static Boolean handleCompletion(CompletableFuture<?> future, Object result, Throwable th) { return IndyCore.fail(future, th); }
}
