/*
 * Shared stateless RxJava function that casts each input to Boolean and returns
 * DidKeystoreManager.handleResult for it.
 */
package app.device;

public final class BooleanResultMapper implements io.reactivex.functions.Function {

    public static final BooleanResultMapper INSTANCE = new BooleanResultMapper();

    @Override
    public final Object apply(Object result) {
        return DidKeystoreManager.handleResult((Boolean) result);
    }
}
