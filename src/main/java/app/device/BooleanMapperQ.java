package app.device;

/**
 * Stateless shared INSTANCE that maps each Boolean through handleSuccessSingle.
 */
public final class BooleanMapperQ implements h.c.r.e_2 {

    public static final BooleanMapperQ INSTANCE = new BooleanMapperQ();

    @Override
    public final Object apply(Object result) {
        return DidKeystoreManager.handleSuccessSingle((Boolean) result);
    }
}
