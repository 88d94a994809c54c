/*
 * Shared stateless RxJava function that casts each error to Throwable and returns
 * ModelDownloader.ignoreErrorBridge's result for it.
 */
package app.device;

public final class DidErrorMapper implements io.reactivex.functions.Function {

    public static final DidErrorMapper INSTANCE = new DidErrorMapper();

    @Override
    public final Object apply(Object error) {
        return ModelDownloader.ignoreErrorBridge((Throwable) error);
    }
}
