package agent.session;

/**
 * Stateless, so the shared INSTANCE serves every caller; errors go to routeSwallowSetup.
 */
public final class RestoreErrorHandler implements h.c.r.d_2 {

    public static final RestoreErrorHandler INSTANCE = new RestoreErrorHandler();

    @Override
    public final void accept(Object error) {
        SsiActionHandler.routeSwallowSetup((Throwable) error);
    }
}
