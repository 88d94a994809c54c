/*
 * Error callback paired with the invitation consumer. Its fields and arguments put the handler
 * before the request, and routeInvitationError receives the handler, the request and the Throwable
 * in that order.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Error consumer that delegates to SsiActionHandler.routeInvitationError.
 */
public final class ConnectionInvitationFailureHandler implements Consumer<Throwable> {
  public final SsiActionHandler session;
  public final Action.ConnectionInvitation request;

  public ConnectionInvitationFailureHandler(SsiActionHandler session, Action.ConnectionInvitation request) {
    this.session = session;
    this.request = request;
  }

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeInvitationError(this.session, this.request, error);
  }
}
