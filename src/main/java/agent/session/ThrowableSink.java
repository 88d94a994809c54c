package agent.session;

/**
 * Error consumer that delegates to SsiActionHandler.routeSwallowPingError.
 */
public final class ThrowableSink implements io.reactivex.functions.Consumer<Throwable> {
  public static final ThrowableSink INSTANCE = new ThrowableSink();

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeSwallowPingError(error);
  }
}
