package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Consumer that handles the failure case for getPingRespond action,
 * delegating to {@link SsiActionHandler#routePingRespondError}.
 */
public final class GetPingRespondFailureHandler implements Consumer<Throwable> {
  public final Action.GetPingRespond request;

  public GetPingRespondFailureHandler(Action.GetPingRespond request) {
    this.request = request;
  }

  @Override
  public final void accept(Throwable error) {
    // No session is captured, so routePingRespondError gets just the request and the error.
    SsiActionHandler.routePingRespondError(this.request, error);
  }
}
