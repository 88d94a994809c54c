package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Stores the count and dataRef references it is given, not copies, so routeFetchError sees their
 * state when an error arrives.
 */
public final class GetMessagesFailureHandler implements Consumer<Throwable> {
  public final j.a0.d.z count;
  public final j.a0.d.z dataRef;
  public final Action.GetMessages request;
  public final SsiActionHandler session;

  public GetMessagesFailureHandler(
    j.a0.d.z count,
    j.a0.d.z dataRef,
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
