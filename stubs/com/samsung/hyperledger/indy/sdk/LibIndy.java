// Stand-in for the forked (Samsung) Indy SDK wrapper's LibIndy: the native library is replaced by the Java
// core (org.hyperledger.indy.sdk.IndyCore), so init() loads nothing.
package com.samsung.hyperledger.indy.sdk;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.ptr.PointerByReference;

public abstract class LibIndy {
    public static API api = null;

    public interface API extends Library {
        int indy_get_current_error(PointerByReference error);

        // payments (their parsers in app/payments are named by nothing that runs)
        int indy_parse_payment_response(int command_handle, String payment_method, String resp_json, Callback cb);

        int indy_parse_get_payment_sources_response(int command_handle, String payment_method, String resp_json, Callback cb);

        int indy_parse_response_with_fees(int command_handle, String payment_method, String resp_json, Callback cb);

        int indy_parse_get_txn_fees_response(int command_handle, String payment_method, String resp_json, Callback cb);

        int indy_parse_verify_payment_response(int command_handle, String payment_method, String resp_json, Callback cb);
    }

    public static void init() {}

    public static boolean isInitialized() { return true; }
}
