/*
 * Shared stateless java.util.function.Function that casts each error to Throwable and returns
 * DidKeystoreManager.handleInitFailure's result.
 */
package app.device;

import java.util.function.Function;

public final class ThrowableMapper implements Function {

    public static final ThrowableMapper INSTANCE = new ThrowableMapper();

    @Override
    public final Object apply(Object error) {
        return DidKeystoreManager.handleInitFailure((Throwable) error);
    }
}
