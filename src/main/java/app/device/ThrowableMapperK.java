/*
 * Shared stateless java.util.function.Function that casts each error to Throwable and returns
 * DidKeystoreManager.handleStatusError's result.
 */
package app.device;

import java.util.function.Function;

public final class ThrowableMapperK implements Function {

    public static final ThrowableMapperK INSTANCE = new ThrowableMapperK();

    @Override
    public final Object apply(Object error) {
        return DidKeystoreManager.handleStatusError((Throwable) error);
    }
}
