package com.samsung.hyperledger.indy.sdk;

import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import q.f.b_2;
import q.f.c_2;

public class KeystorePlugin {
    private static SSIKeystoreSecurePlugin keystoreSecurePlugin;
    final static private b_2 logger = c_2.i("SSIKeystoreSecurePlugin");

    /**
     * Returns null until inject has been called.
     */
    public static SSIKeystoreSecurePlugin getKeystoreSecurePlugin() {
        return keystoreSecurePlugin;
    }

    /**
     * Replaces the single static plugin shared by every caller.
     */
    public static void inject(SSIKeystoreSecurePlugin keystoreSecurePlugin) {
        logger.h("KeystoreSDK Injected");
        KeystorePlugin.keystoreSecurePlugin = keystoreSecurePlugin;
    }
}
