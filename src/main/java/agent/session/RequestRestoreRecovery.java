/*
 * Function that turns a Throwable from the restore flow into a value by returning
 * routeRestoreWalletError's result for the handler, the request and that error.
 */
package agent.session;

import com.weldano.initial.common.Action;

import java.util.function.Function;

public final class RequestRestoreRecovery implements Function<Throwable, Object> {
  public final SsiActionHandler session;
  public final Action.RequestRestore request;

  public RequestRestoreRecovery(SsiActionHandler session, Action.RequestRestore request) {
    this.session = session;
    this.request = request;
  }

  @Override
  public final Object apply(Throwable error) {
    return SsiActionHandler.routeRestoreWalletError(this.session, this.request, error);
  }
}
