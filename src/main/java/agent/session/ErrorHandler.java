/*
 * Stateless RxJava error consumer whose one shared INSTANCE hands every Throwable straight to
 * routeSwallowCloseAlt.
 */
package agent.session;

/**
 * Error consumer that delegates to SsiActionHandler.routeSwallowCloseAlt.
 */
public final class ErrorHandler implements io.reactivex.functions.Consumer<Throwable> {
  public static final ErrorHandler INSTANCE = new ErrorHandler();

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeSwallowCloseAlt(error);
  }
}
