package app.device;

/**
 * Stateless shared INSTANCE that maps each Boolean through handleBooleanResult.
 */
public final class BooleanMapperP implements h.c.r.e_2 {

    public static final BooleanMapperP INSTANCE = new BooleanMapperP();

    @Override
    public final Object apply(Object result) {
        return DidKeystoreManager.handleBooleanResult((Boolean) result);
    }
}
