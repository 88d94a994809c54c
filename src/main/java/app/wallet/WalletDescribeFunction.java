/*
 * Stateless Function that sends a String input to Wallet.d; a single shared INSTANCE is provided.
 */
package app.wallet;

import com.samsung.hyperledger.indy.sdk.wallet.Wallet;

import java.util.function.Function;

public final class WalletDescribeFunction implements Function {
    /**
     * No fields exist, so the one instance can be shared across calls and threads.
     */
    public static final WalletDescribeFunction INSTANCE = new WalletDescribeFunction();

    @Override
    public final Object apply(Object value) {
        return Wallet.d((String)value);
    }
}
