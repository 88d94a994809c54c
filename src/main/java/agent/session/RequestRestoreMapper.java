/*
 * Function that maps a Void-typed restore stage result. It passes the handler, the name, the
 * request and the Void argument, which is always null because Void has no instances, to
 * routeRestoreSuccess and returns that result.
 */
package agent.session;

import com.weldano.initial.common.Action;

import java.util.function.Function;

/**
 * Function that maps a completed restore step through SsiActionHandler's routeRestoreSuccess.
 */
public final class RequestRestoreMapper implements Function<Void, Object> {
  public final SsiActionHandler session;
  public final String name;
  public final Action.RequestRestore request;

  public RequestRestoreMapper(SsiActionHandler session, String name, Action.RequestRestore request) {
    this.session = session;
    this.name = name;
    this.request = request;
  }

  @Override
  public final Object apply(Void unused) {
    return SsiActionHandler.routeRestoreSuccess(this.session, this.name, this.request, unused);
  }
}
