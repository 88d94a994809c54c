// Stand-in for the Indy SDK Java wrapper's Crypto, on the shared core (IndyCore).
package org.hyperledger.indy.sdk.crypto;

import java.util.concurrent.CompletableFuture;
import org.hyperledger.indy.sdk.IndyCore;
import org.hyperledger.indy.sdk.IndyException;
import org.hyperledger.indy.sdk.wallet.Wallet;

/**
 * Checks no arguments, unlike the public wrapper, which throws IllegalArgumentException on a null
 * wallet or message or a blank key.
 */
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
}
