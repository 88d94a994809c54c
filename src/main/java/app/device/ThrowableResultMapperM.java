package app.device;

/**
 * Stateless shared INSTANCE that maps each Throwable through handleFailureResult.
 */
public final class ThrowableResultMapperM implements h.c.r.e_2 {

    public static final ThrowableResultMapperM INSTANCE = new ThrowableResultMapperM();

    @Override
    public final Object apply(Object error) {
        return DidKeystoreManager.handleFailureResult((Throwable) error);
    }
}
