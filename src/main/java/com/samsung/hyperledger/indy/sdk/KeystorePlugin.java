/*
 * Holds one process-wide SSIKeystoreSecurePlugin in a static field. inject replaces it and logs at
 * trace level, and getKeystoreSecurePlugin returns null until inject has been called.
 */
package com.samsung.hyperledger.indy.sdk;

import com.samsung.sdk.did.initialdidassociation.SSIKeystoreSecurePlugin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeystorePlugin {
    private static SSIKeystoreSecurePlugin keystoreSecurePlugin;
    final static private Logger logger = LoggerFactory.getLogger("SSIKeystoreSecurePlugin");

    public static SSIKeystoreSecurePlugin getKeystoreSecurePlugin() {
        return keystoreSecurePlugin;
    }

    public static void inject(SSIKeystoreSecurePlugin keystoreSecurePlugin) {
        logger.trace("KeystoreSDK Injected");
        KeystorePlugin.keystoreSecurePlugin = keystoreSecurePlugin;
    }
}
