/*
 * Stateless RxJava error consumer whose one shared INSTANCE hands every Throwable straight to
 * routeSwallowError.
 */
package agent.session;

/**
 * Error consumer that delegates to SsiActionHandler.routeSwallowError.
 */
public final class ErrorLogger implements io.reactivex.functions.Consumer<Throwable> {
  public static final ErrorLogger INSTANCE = new ErrorLogger();

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeSwallowError(error);
  }
}
