/*
 * Callable that binds a handler and, each time call() runs, returns routeEnsureSsiReadyAsync's
 * result for it; call() declares no checked exception.
 */
package agent.session;

import java.util.concurrent.Callable;

/**
 * Callable that delegates to SsiActionHandler.routeEnsureSsiReadyAsync.
 */
public final class SessionCallable implements Callable<Object> {
  public final SsiActionHandler session;

  public SessionCallable(SsiActionHandler session) {
    this.session = session;
  }

  @Override
  public final Object call() {
    return SsiActionHandler.routeEnsureSsiReadyAsync(this.session);
  }
}
