/*
 * Stateless RxJava consumer whose shared INSTANCE passes each OutboundMessage, with no request or
 * handler context, to routeIgnoreOutbound.
 */
package agent.session;

import app.credential.OutboundMessage;
import io.reactivex.functions.Consumer;

/**
 * Consumer that passes the result to routeIgnoreOutbound.
 */
public final class ProposeConsumer implements Consumer<OutboundMessage> {
  public static final ProposeConsumer INSTANCE = new ProposeConsumer();

  @Override
  public final void accept(OutboundMessage result) {
    SsiActionHandler.routeIgnoreOutbound(result);
  }
}
