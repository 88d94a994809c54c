/*
 * Stateless RxJava error consumer whose one shared INSTANCE hands every Throwable straight to
 * routeSwallowAddError.
 */
package agent.session;

/**
 * Error consumer that delegates to SsiActionHandler.routeSwallowAddError.
 */
public final class ErrorSink implements io.reactivex.functions.Consumer<Throwable> {
  public static final ErrorSink INSTANCE = new ErrorSink();

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeSwallowAddError(error);
  }
}
