/*
 * Holds only the ping-respond request, with no handler, and passes it with the emitted Boolean to
 * the static routePingRespondDone, so that method gets no session instance from here.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Consumer that handles successful getPingRespond,
 * delegating to {@link SsiActionHandler#routePingRespondDone}.
 */
public final class GetPingRespondSuccessHandler implements Consumer<Boolean> {
  public final Action.GetPingRespond request;

  public GetPingRespondSuccessHandler(Action.GetPingRespond request) {
    this.request = request;
  }

  @Override
  public final void accept(Boolean result) {
    SsiActionHandler.routePingRespondDone(this.request, result);
  }
}
