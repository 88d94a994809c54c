/*
 * Error callback for an arrived outbound message that keeps only the request and passes it with
 * the Throwable to the static routeOutboundError; no handler instance is captured.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Error consumer for an arrived outbound message.
 * Delegates to SsiActionHandler.routeOutboundError.
 */
public final class OutboundMessageFailureHandler implements Consumer<Throwable> {
  public final Action.OutboundMessageArrived request;

  public OutboundMessageFailureHandler(Action.OutboundMessageArrived request) {
    this.request = request;
  }

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeOutboundError(this.request, error);
  }
}
