/*
 * Success counterpart with the same request-then-handler fields. It forwards the emitted Boolean
 * as the third argument of routeSetWebHookDone, after the request and the handler.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Consumer that handles successful SetWebHook by routing to routeSetWebHookDone(request, session, value).
 */
public final class SetWebHookSuccessHandler implements Consumer<Boolean> {
  public final Action.SetWebHook request;
  public final SsiActionHandler session;

  public SetWebHookSuccessHandler(Action.SetWebHook request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(Boolean value) {
    SsiActionHandler.routeSetWebHookDone(this.request, this.session, value);
  }
}
