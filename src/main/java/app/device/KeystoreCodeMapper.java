/*
 * Shared stateless java.util.function.Function that casts its input to
 * SSIKeystoreException.ErrorCode and returns DidKeystoreManager.retryKeystoreInit's result; other
 * input types throw ClassCastException.
 */
package app.device;

import com.samsung.sdk.did.initialdidassociation.SSIKeystoreException;

import java.util.function.Function;

public final class KeystoreCodeMapper implements Function {

    public static final KeystoreCodeMapper INSTANCE = new KeystoreCodeMapper();

    @Override
    public final Object apply(Object errorCode) {
        return DidKeystoreManager.retryKeystoreInit((SSIKeystoreException.ErrorCode) errorCode);
    }
}
