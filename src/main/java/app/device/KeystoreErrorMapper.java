/*
 * Shared stateless java.util.function.Function that casts its input to
 * SSIKeystoreException.ErrorCode and returns DidKeystoreManager.handleKeystoreError's result;
 * other input types throw ClassCastException.
 */
package app.device;

import com.samsung.sdk.did.initialdidassociation.SSIKeystoreException;

import java.util.function.Function;

public final class KeystoreErrorMapper implements Function {

    public static final KeystoreErrorMapper INSTANCE = new KeystoreErrorMapper();

    @Override
    public final Object apply(Object errorCode) {
        return DidKeystoreManager.handleKeystoreError((SSIKeystoreException.ErrorCode) errorCode);
    }
}
