/*
 * Error callback for a dispatch request. Unlike the success consumer it holds no InboundMessage,
 * and passes only the request, the handler and the Throwable to routeDispatchError.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * requestDispatch consumer that forwards errors to routeDispatchError.
 */
public final class RequestDispatchFailureHandler implements Consumer<Throwable> {
  public final Action.RequestDispatch request;
  public final SsiActionHandler session;

  public RequestDispatchFailureHandler(Action.RequestDispatch request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeDispatchError(this.request, this.session, error);
  }
}
