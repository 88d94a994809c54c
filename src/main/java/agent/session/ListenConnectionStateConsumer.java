/*
 * Consumer for connection-state updates that keeps the listen request and the handler. For each
 * PairwiseData the RxJava source emits, it calls routeListenState with the request, the handler
 * and the data, so a stream of several states produces one call per state.
 */
package agent.session;

import com.weldano.initial.common.Action;
import com.weldano.initial.common.model.PairwiseData;
import io.reactivex.functions.Consumer;

/**
 * Consumer of PairwiseData that routes the connection-state result through routeListenState.
 */
public final class ListenConnectionStateConsumer implements Consumer<PairwiseData> {
  public final Action.ListenConnectionState request;
  public final SsiActionHandler session;

  public ListenConnectionStateConsumer(Action.ListenConnectionState request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(PairwiseData result) {
    SsiActionHandler.routeListenState(this.request, this.session, result);
  }
}
