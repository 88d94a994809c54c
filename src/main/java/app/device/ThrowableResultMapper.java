/*
 * Shared stateless RxJava function that casts each error to Throwable and returns
 * DidKeystoreManager.handleFailure's result.
 */
package app.device;

public final class ThrowableResultMapper implements io.reactivex.functions.Function {

    public static final ThrowableResultMapper INSTANCE = new ThrowableResultMapper();

    @Override
    public final Object apply(Object error) {
        return DidKeystoreManager.handleFailure((Throwable) error);
    }
}
