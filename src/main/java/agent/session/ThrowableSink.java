package agent.session;

/**
 * Error consumer that delegates to SsiActionHandler.routeSwallowPingError.
 */
public final class ThrowableSink implements h.c.r.d_2<Throwable> {
  public static final ThrowableSink INSTANCE = new ThrowableSink();

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeSwallowPingError(error);
  }
}
