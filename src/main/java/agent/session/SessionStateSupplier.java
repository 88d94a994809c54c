/*
 * java.util.function.Supplier that binds a handler and, on every get() call, returns
 * routeEnsureSsiReady's result for it without computing anything itself.
 */
package agent.session;

import java.util.function.Supplier;

/**
 * Supplier that delegates to SsiActionHandler.routeEnsureSsiReady.
 */
public final class SessionStateSupplier implements Supplier<Object> {
  public final SsiActionHandler session;

  public SessionStateSupplier(SsiActionHandler session) {
    this.session = session;
  }

  @Override
  public final Object get() {
    return SsiActionHandler.routeEnsureSsiReady(this.session);
  }
}
