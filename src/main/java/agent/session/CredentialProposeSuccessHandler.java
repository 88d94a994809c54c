/*
 * Success callback for a credential propose that keeps the handler and the propose request. When
 * the RxJava source emits the resulting OutboundMessage, it forwards the handler, the request and
 * the message, in that order, to routeCredentialProposeReply and returns nothing.
 */
package agent.session;

import com.weldano.initial.common.Action;

import app.credential.OutboundMessage;
import io.reactivex.functions.Consumer;

/**
 * Consumer that routes the result of credentialPropose into SsiActionHandler.routeCredentialProposeReply.
 */
public final class CredentialProposeSuccessHandler implements Consumer<OutboundMessage> {
  public final SsiActionHandler session;
  public final Action.GetCredentialPropose request;

  public CredentialProposeSuccessHandler(SsiActionHandler session, Action.GetCredentialPropose request) {
    this.session = session;
    this.request = request;
  }

  @Override
  public final void accept(OutboundMessage result) {
    SsiActionHandler.routeCredentialProposeReply(this.session, this.request, result);
  }
}
