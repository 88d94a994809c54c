/*
 * RxJava Function in the message-fetch chain. For each InboundMessage it calls routeFetchChain
 * with the request, both Ref.ObjectRef holders and the handler, and returns that result to the
 * next stage. The argument order here is request, count, dataRef, session, unlike the failure
 * handler's count, dataRef, request, session.
 */
package agent.session;

import com.weldano.initial.common.Action;

import kotlin.jvm.internal.Ref;

import app.credential.InboundMessage;
import io.reactivex.functions.Function;

public final class GetMessagesMapper implements Function<InboundMessage, Object> {
  public final Action.GetMessages request;
  public final Ref.ObjectRef count;
  public final Ref.ObjectRef dataRef;
  public final SsiActionHandler session;

  public GetMessagesMapper(
    Action.GetMessages request,
    Ref.ObjectRef count,
    Ref.ObjectRef dataRef,
    SsiActionHandler session
  ) {
    this.request = request;
    this.count = count;
    this.dataRef = dataRef;
    this.session = session;
  }

  @Override
  public final Object apply(InboundMessage value) {
    return SsiActionHandler.routeFetchChain(this.request, this.count, this.dataRef, this.session, value);
  }
}
