/*
 * Error callback for sending a basic message. It stores the request before the handler, the
 * opposite of the success consumer, and calls routeBasicMessageError with the request, the handler
 * and the Throwable.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Error consumer for sendBasicMessage that forwards to routeBasicMessageError.
 */
public final class SendBasicMessageFailureHandler implements Consumer<Throwable> {
  public final Action.SendBasicMessage request;
  public final SsiActionHandler session;

  public SendBasicMessageFailureHandler(Action.SendBasicMessage request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeBasicMessageError(this.request, this.session, error);
  }
}
