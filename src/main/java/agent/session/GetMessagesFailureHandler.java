/*
 * Error callback for a message fetch that carries two Kotlin Ref.ObjectRef holders, the request
 * and the handler, and passes them plus the Throwable to routeFetchError. Through the holders, the
 * error path can read or update values that other code holding the same Ref instances also sees.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Ref;

public final class GetMessagesFailureHandler implements Consumer<Throwable> {
  public final Ref.ObjectRef count;
  public final Ref.ObjectRef dataRef;
  public final Action.GetMessages request;
  public final SsiActionHandler session;

  public GetMessagesFailureHandler(
    Ref.ObjectRef count,
    Ref.ObjectRef dataRef,
    Action.GetMessages request,
    SsiActionHandler session
  ) {
    this.count = count;
    this.dataRef = dataRef;
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeFetchError(this.count, this.dataRef, this.request, this.session, error);
  }
}
