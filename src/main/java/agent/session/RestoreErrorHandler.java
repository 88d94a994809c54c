/*
 * Shared stateless RxJava consumer that casts each error to Throwable and hands it to
 * SsiActionHandler.routeSwallowSetup.
 */
package agent.session;

public final class RestoreErrorHandler implements io.reactivex.functions.Consumer {

    public static final RestoreErrorHandler INSTANCE = new RestoreErrorHandler();

    @Override
    public final void accept(Object error) {
        SsiActionHandler.routeSwallowSetup((Throwable) error);
    }
}
