/*
 * Predicate that asks Wallet.z whether a String value matches the captured name.
 */
package app.wallet;

import com.samsung.hyperledger.indy.sdk.wallet.Wallet;

import java.util.function.Predicate;

public final class WalletNamePredicate implements Predicate {
    public final String name;

    public WalletNamePredicate(String name) {
        this.name = name;
    }

    @Override
    public final boolean test(Object value) {
        // The captured name goes first and the tested value second, and a non-String value throws
        // ClassCastException.
        return Wallet.z(name, (String)value);
    }
}
