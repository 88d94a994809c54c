// Stand-in for the forked Indy SDK wrapper's Payments: only the four-argument function type of its native calls.
package com.samsung.hyperledger.indy.sdk.payments;

public final class Payments {
    public interface QuadFunction {
        Object apply(Object handle, Object firstValue, Object secondValue, Object callback);
    }
}
