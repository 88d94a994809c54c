/*
 * Shared stateless RxJava function that maps each Boolean through
 * DidKeystoreManager.handleBooleanResult and returns its value.
 */
package app.device;

public final class BooleanMapperP implements io.reactivex.functions.Function {

    public static final BooleanMapperP INSTANCE = new BooleanMapperP();

    @Override
    public final Object apply(Object result) {
        return DidKeystoreManager.handleBooleanResult((Boolean) result);
    }
}
