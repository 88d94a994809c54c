/*
 * Payments.QuadFunction that calls indy_parse_get_payment_sources_response on the captured
 * LibIndy.API, casting its four arguments to Integer, String, String and Callback.
 */
package app.payments;

import com.samsung.hyperledger.indy.sdk.LibIndy;
import com.samsung.hyperledger.indy.sdk.payments.Payments;
import com.sun.jna.Callback;

public final class PaymentSourcesParser implements Payments.QuadFunction {
    public final LibIndy.API api;

    public PaymentSourcesParser(LibIndy.API api) {
        this.api = api;
    }

    @Override
    public final Object apply(Object handle, Object firstValue, Object secondValue, Object callback) {
        // The native call's return value is passed back boxed as this function's Object result.
        return api.indy_parse_get_payment_sources_response((Integer)handle, (String)firstValue, (String)secondValue, (Callback)callback);
    }
}
