/*
 * Success callback for a pairwise-data request that holds the handler and the request. Once the
 * RxJava source emits PairwiseData, it passes the handler, the request and the data, in that
 * order, to routePairwiseDataReply.
 */
package agent.session;

import com.weldano.initial.common.Action;
import com.weldano.initial.common.model.PairwiseData;
import io.reactivex.functions.Consumer;

/**
 * Consumer of PairwiseData that delegates to SsiActionHandler.routePairwiseDataReply.
 */
public final class PairwiseDataConsumer implements Consumer<PairwiseData> {
  public final SsiActionHandler session;
  public final Action.RequestPairwiseData request;

  public PairwiseDataConsumer(SsiActionHandler session, Action.RequestPairwiseData request) {
    this.session = session;
    this.request = request;
  }

  @Override
  public final void accept(PairwiseData result) {
    SsiActionHandler.routePairwiseDataReply(this.session, this.request, result);
  }
}
