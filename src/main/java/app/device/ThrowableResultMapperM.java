/*
 * Shared stateless RxJava function that casts each error to Throwable and returns
 * DidKeystoreManager.handleFailureResult's result.
 */
package app.device;

public final class ThrowableResultMapperM implements io.reactivex.functions.Function {

    public static final ThrowableResultMapperM INSTANCE = new ThrowableResultMapperM();

    @Override
    public final Object apply(Object error) {
        return DidKeystoreManager.handleFailureResult((Throwable) error);
    }
}
