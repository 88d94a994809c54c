package agent.session;

import app.credential.OutboundMessage;

/**
 * Consumer that passes the result to routeIgnoreOutbound.
 */
public final class ProposeConsumer implements h.c.r.d_2<OutboundMessage> {
  /**
   * Holds no state, so one shared instance is used for every result.
   */
  public static final ProposeConsumer INSTANCE = new ProposeConsumer();

  @Override
  public final void accept(OutboundMessage result) {
    SsiActionHandler.routeIgnoreOutbound(result);
  }
}
