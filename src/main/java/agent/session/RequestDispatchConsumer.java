/*
 * Success callback for a dispatch request that captures the request, an InboundMessage and the
 * handler. It passes all three plus the resulting OutboundMessage to routeDispatchReply, so the
 * reply and the captured inbound message reach that method together.
 */
package agent.session;

import com.weldano.initial.common.Action;

import app.credential.InboundMessage;
import app.credential.OutboundMessage;
import io.reactivex.functions.Consumer;

/**
 * requestDispatch consumer that forwards the reply to SsiActionHandler.routeDispatchReply.
 */
public final class RequestDispatchConsumer implements Consumer<OutboundMessage> {
  public final Action.RequestDispatch request;
  public final InboundMessage data;
  public final SsiActionHandler session;

  public RequestDispatchConsumer(Action.RequestDispatch request, InboundMessage data, SsiActionHandler session) {
    this.request = request;
    this.data = data;
    this.session = session;
  }

  @Override
  public final void accept(OutboundMessage result) {
    SsiActionHandler.routeDispatchReply(this.request, this.data, this.session, result);
  }
}
