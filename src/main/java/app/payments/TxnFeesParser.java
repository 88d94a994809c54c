/*
 * Payments.QuadFunction binding for indy_parse_get_txn_fees_response, which casts a handle, two
 * strings and a callback and calls the captured LibIndy.API.
 */
package app.payments;

import com.samsung.hyperledger.indy.sdk.LibIndy;
import com.samsung.hyperledger.indy.sdk.payments.Payments;
import com.sun.jna.Callback;

public final class TxnFeesParser implements Payments.QuadFunction {
    public final LibIndy.API api;

    public TxnFeesParser(LibIndy.API api) {
        this.api = api;
    }

    @Override
    public final Object apply(Object handle, Object firstValue, Object secondValue, Object callback) {
        // Apart from the native function name, this is identical to the other parser adapters.
        return api.indy_parse_get_txn_fees_response((Integer)handle, (String)firstValue, (String)secondValue, (Callback)callback);
    }
}
