/*
 * RxJava Function that binds a handler and a name. Given a CompletableFuture of Boolean, it
 * returns whatever routeResetWallet produces from the handler, the name and the future; this class
 * does not wait on the future itself.
 */
package agent.session;

import io.reactivex.functions.Function;
import java.util.concurrent.CompletableFuture;

/**
 * Function that maps a future through routeResetWallet.
 */
public final class PendingFutureMapper implements Function<CompletableFuture<Boolean>, Object> {
  public final SsiActionHandler session;
  public final String name;

  public PendingFutureMapper(SsiActionHandler session, String name) {
    this.session = session;
    this.name = name;
  }

  @Override
  public final Object apply(CompletableFuture<Boolean> future) {
    return SsiActionHandler.routeResetWallet(this.session, this.name, future);
  }
}
