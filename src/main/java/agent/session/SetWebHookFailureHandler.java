/*
 * Error callback for setting a web hook that binds the web-hook request and the handler. It passes
 * both, followed by the Throwable, to routeSetWebHookError, so the error is handled with the
 * request that caused it.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Consumer that handles failure of setWebHook operation,
 * delegating to {@link SsiActionHandler#routeSetWebHookError}.
 */
public final class SetWebHookFailureHandler implements Consumer<Throwable> {
  public final Action.SetWebHook request;
  public final SsiActionHandler session;

  public SetWebHookFailureHandler(Action.SetWebHook request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeSetWebHookError(this.request, this.session, error);
  }
}
