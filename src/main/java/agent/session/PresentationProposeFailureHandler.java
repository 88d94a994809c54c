package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Error consumer for getPresentationPropose route; delegates the Throwable to
 * a routing method in SsiActionHandler.
 */
public final class PresentationProposeFailureHandler implements Consumer<Throwable> {
  public final Action.GetPresentationPropose request;
  public final SsiActionHandler session;

  public PresentationProposeFailureHandler(Action.GetPresentationPropose request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(Throwable error) {
    // Request precedes session, the same order as PresentationProposeSuccessHandler; the Throwable
    // is passed on untouched.
    SsiActionHandler.routePresentationError(this.request, this.session, error);
  }
}
