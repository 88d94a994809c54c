/*
 * Error callback for a pairwise-data request. It stores the request before the handler, the
 * reverse of PairwiseDataConsumer, and calls routePairwiseError with the request, the handler and
 * the Throwable in that order.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Error consumer for requestPairwiseData that routes errors to
 * {@link SsiActionHandler#routePairwiseError}.
 */
public final class RequestPairwiseFailureHandler implements Consumer<Throwable> {
  public final Action.RequestPairwiseData request;
  public final SsiActionHandler session;

  public RequestPairwiseFailureHandler(Action.RequestPairwiseData request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routePairwiseError(this.request, this.session, error);
  }
}
