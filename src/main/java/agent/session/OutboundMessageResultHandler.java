package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Consumer that routes the accepted-result of an outbound message back into SsiActionHandler.
 */
public final class OutboundMessageResultHandler implements Consumer<Boolean> {
  public final Action.OutboundMessageArrived request;

  public OutboundMessageResultHandler(Action.OutboundMessageArrived request) {
    this.request = request;
  }

  @Override
  public final void accept(Boolean accepted) {
    // No session is captured; the boxed result, which may be null, goes straight to
    // routeOutboundArrived.
    SsiActionHandler.routeOutboundArrived(this.request, accepted);
  }
}
