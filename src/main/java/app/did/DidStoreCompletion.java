/*
 * Holds a future and the key pair it belongs to, so that a step producing Void can continue into
 * Did.d with that pair still at hand.
 */
package app.did;

import com.samsung.hyperledger.indy.sdk.did.Did;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class DidStoreCompletion implements Function {
    public final CompletableFuture future;
    public final SSIKeystoreSecurePlugin.DidVerKeyPair keyPair;

    public DidStoreCompletion(CompletableFuture future, SSIKeystoreSecurePlugin.DidVerKeyPair keyPair) {
        this.future = future;
        this.keyPair = keyPair;
    }

    @Override
    public final Object apply(Object value) {
        // Void cannot normally be instantiated, so only a null input passes this cast; any other
        // non-null value throws ClassCastException.
        return Did.d(future, keyPair, (Void)value);
    }
}
