/*
 * Shared stateless RxJava function that maps each Boolean through
 * DidKeystoreManager.handleSuccessSingle and returns that call's result.
 */
package app.device;

public final class BooleanMapperQ implements io.reactivex.functions.Function {

    public static final BooleanMapperQ INSTANCE = new BooleanMapperQ();

    @Override
    public final Object apply(Object result) {
        return DidKeystoreManager.handleSuccessSingle((Boolean) result);
    }
}
