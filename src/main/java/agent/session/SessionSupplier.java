/*
 * Stateless Supplier whose shared INSTANCE returns routeSleepOneSecond's result on each get(),
 * with no arguments or captured state.
 */
package agent.session;

import java.util.function.Supplier;

/**
 * Supplier that delegates to SsiActionHandler.routeSleepOneSecond.
 */
public final class SessionSupplier implements Supplier<Object> {
  public static final SessionSupplier INSTANCE = new SessionSupplier();

  @Override
  public final Object get() {
    return SsiActionHandler.routeSleepOneSecond();
  }
}
