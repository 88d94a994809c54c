/*
 * Success callback for a connection invitation that holds the invitation request and the handler.
 * When the RxJava source delivers an OutboundMessage, it passes the request, the handler and the
 * message to routeInvitationReply, so the reply is handled with the invitation that produced it.
 */
package agent.session;

import com.weldano.initial.common.Action;

import app.credential.OutboundMessage;
import io.reactivex.functions.Consumer;

/**
 * Connection invitation consumer that delegates the reply handling
 * to SsiActionHandler.routeInvitationReply.
 */
public final class ConnectionInvitationConsumer implements Consumer<OutboundMessage> {
  public final Action.ConnectionInvitation request;
  public final SsiActionHandler session;

  public ConnectionInvitationConsumer(Action.ConnectionInvitation request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(OutboundMessage result) {
    SsiActionHandler.routeInvitationReply(this.request, this.session, result);
  }
}
