/*
 * Success callback for a message fetch that carries a Kotlin Ref.ObjectRef holder, the fetch
 * request and the handler, and forwards them with each OutboundMessage to routeFetchInbound.
 * Because the holder is a mutable reference, writes made through it are seen by anything else
 * holding the same Ref.
 */
package agent.session;

import com.weldano.initial.common.Action;

import kotlin.jvm.internal.Ref;

import app.credential.OutboundMessage;
import io.reactivex.functions.Consumer;

/**
 * Consumer that routes a message-load result through SsiActionHandler.routeFetchInbound.
 */
public final class GetMessagesConsumer implements Consumer<OutboundMessage> {
  public final Ref.ObjectRef count;
  public final Action.GetMessages request;
  public final SsiActionHandler session;

  public GetMessagesConsumer(Ref.ObjectRef count, Action.GetMessages request, SsiActionHandler session) {
    this.count = count;
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(OutboundMessage result) {
    SsiActionHandler.routeFetchInbound(this.count, this.request, this.session, result);
  }
}
