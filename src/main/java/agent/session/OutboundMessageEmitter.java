package agent.session;

import com.weldano.initial.common.Action;

/**
 * Subscribe callback for an arrived outbound message.
 * Delegates to SsiActionHandler.routeEmitOutbound.
 */
public final class OutboundMessageEmitter implements h.c.m_2 {
  public final SsiActionHandler session;
  public final Action.OutboundMessageArrived request;

  public OutboundMessageEmitter(SsiActionHandler session, Action.OutboundMessageArrived request) {
    this.session = session;
    this.request = request;
  }

  @Override
  public final void a(h.c.k_2 emitter) {
    // The emitter comes from the caller; session and request are fixed at construction, so
    // repeated calls reuse them.
    SsiActionHandler.routeEmitOutbound(this.session, this.request, emitter);
  }
}
