package app.device;

/**
 * Stateless shared INSTANCE that maps each Boolean through handleResult.
 */
public final class BooleanResultMapper implements h.c.r.e_2 {

    public static final BooleanResultMapper INSTANCE = new BooleanResultMapper();

    @Override
    public final Object apply(Object result) {
        return DidKeystoreManager.handleResult((Boolean) result);
    }
}
