/*
 * RxJava Function that binds a handler and maps each Boolean to routeOnlineState's result for that
 * handler and value.
 */
package agent.session;

/**
 * Function that maps Boolean results through routeOnlineState.
 */
public final class ResultMapper implements io.reactivex.functions.Function<Boolean, Object> {
  public final SsiActionHandler session;

  public ResultMapper(SsiActionHandler session) {
    this.session = session;
  }

  @Override
  public final Object apply(Boolean success) {
    return SsiActionHandler.routeOnlineState(this.session, success);
  }
}
