/*
 * Success callback for sending a basic message that holds the handler and the send request. It
 * passes them, handler first, together with the resulting OutboundMessage to
 * routeBasicMessageReply.
 */
package agent.session;

import com.weldano.initial.common.Action;

import app.credential.OutboundMessage;
import io.reactivex.functions.Consumer;

/**
 * Consumer that routes a successful basic message (outbound) to the session.
 */
public final class SendBasicMessageConsumer implements Consumer<OutboundMessage> {
  public final SsiActionHandler session;
  public final Action.SendBasicMessage request;

  public SendBasicMessageConsumer(SsiActionHandler session, Action.SendBasicMessage request) {
    this.session = session;
    this.request = request;
  }

  @Override
  public final void accept(OutboundMessage result) {
    SsiActionHandler.routeBasicMessageReply(this.session, this.request, result);
  }
}
