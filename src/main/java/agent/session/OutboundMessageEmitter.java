/*
 * SingleOnSubscribe for an arrived outbound message. Each subscription to the Single calls
 * routeEmitOutbound with the handler, the arrived-message request and that subscription's emitter;
 * nothing is emitted here, so signalling success or error is left to that method.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Subscribe callback for an arrived outbound message.
 * Delegates to SsiActionHandler.routeEmitOutbound.
 */
public final class OutboundMessageEmitter implements SingleOnSubscribe {
  public final SsiActionHandler session;
  public final Action.OutboundMessageArrived request;

  public OutboundMessageEmitter(SsiActionHandler session, Action.OutboundMessageArrived request) {
    this.session = session;
    this.request = request;
  }

  @Override
  public final void subscribe(SingleEmitter emitter) {
    SsiActionHandler.routeEmitOutbound(this.session, this.request, emitter);
  }
}
