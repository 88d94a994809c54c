/*
 * Captures a DID string, a wallet and a future, then forwards them to Did.q along with the String
 * passed to apply.
 */
package app.did;

import com.samsung.hyperledger.indy.sdk.did.Did;
import com.samsung.hyperledger.indy.sdk.wallet.Wallet;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class DidQueryFunction implements Function {
    public final String did;
    public final Wallet wallet;
    public final CompletableFuture future;

    public DidQueryFunction(String did, Wallet wallet, CompletableFuture future) {
        this.did = did;
        this.wallet = wallet;
        this.future = future;
    }

    @Override
    public final Object apply(Object value) {
        // The argument order (did, wallet, future, value) differs from the field order, and a
        // non-String input fails the cast before Did.q runs.
        return Did.q(did, wallet, future, (String)value);
    }
}
