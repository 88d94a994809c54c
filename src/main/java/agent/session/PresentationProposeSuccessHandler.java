/*
 * Success callback for a presentation propose that keeps the request and the handler. When the
 * resulting OutboundMessage arrives, it passes the request, the handler and the message to
 * routePresentationReply, using the same request-first order as the matching failure handler.
 */
package agent.session;

import com.weldano.initial.common.Action;

import app.credential.OutboundMessage;
import io.reactivex.functions.Consumer;

/**
 * Consumer that routes a successful presentation propose result to SsiActionHandler.
 */
public final class PresentationProposeSuccessHandler implements Consumer<OutboundMessage> {
  public final Action.GetPresentationPropose request;
  public final SsiActionHandler session;

  public PresentationProposeSuccessHandler(Action.GetPresentationPropose request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(OutboundMessage result) {
    SsiActionHandler.routePresentationReply(this.request, this.session, result);
  }
}
