/*
 * Shared stateless java.util.function.Function that casts each error to Throwable and returns
 * DidKeystoreManager.handleStatusFailure's result.
 */
package app.device;

import java.util.function.Function;

public final class ThrowableMapperN implements Function {

    public static final ThrowableMapperN INSTANCE = new ThrowableMapperN();

    @Override
    public final Object apply(Object error) {
        return DidKeystoreManager.handleStatusFailure((Throwable) error);
    }
}
