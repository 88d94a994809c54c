// Stand-in for the Samsung Blockchain Keystore app's wallet service (package com.samsung.android.coldwalletservice),
// bound over Binder through ICWDidWallet. It holds the keystore's seed and checks the partner app id of every request;
// no partner is registered with it, so every request is refused with keystore code -11 (partner verification failed).
package com.samsung.android.coldwalletservice.core;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import com.samsung.android.sdk.keystoredid.ICWDidServiceCallback;
import com.samsung.android.sdk.keystoredid.ICWDidWallet;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Set;

public class CWWalletService extends Service {
    public static final int API_LEVEL = 9;
    private static final Set<String> PARTNERS = Collections.emptySet();
    /** Hash of the seed the keystore holds (null: no seed set up). */
    public static String seedHash = hash(new SecureRandom().generateSeed(32));

    static String hash(byte[] seed) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(seed)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private final ICWDidWallet.Stub binder = new ICWDidWallet.Stub() {
        @Override
        public Bundle checkWallet(int requestCode) {
            return null;
        }

        @Override
        public void process(int opCode, Bundle request, int requestCode, Bundle extras) {
            ICWDidServiceCallback callback = ICWDidServiceCallback.Stub.asInterface(request.getBinder("service_callback"));
            String appId = request.getString("application_id");
            Bundle data = new Bundle();
            if (!PARTNERS.contains(appId)) {
                data.putString("error_message", "partner not verified: " + appId);
                respond(callback, request, -11, data);
            }
        }
    };

    private static void respond(ICWDidServiceCallback callback, Bundle request, int resultCode, Bundle data) {
        try {
            callback.onResponse(0, request.getInt("opcode"), resultCode, request, data);
        } catch (Exception e) {
            android.util.Log.e("CWWalletService", "callback failed", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
