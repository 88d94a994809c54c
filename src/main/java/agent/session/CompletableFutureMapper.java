/*
 * java.util.function.Function that binds a handler and a name. It hands each incoming future,
 * together with them, to routeOpenWalletByKey and returns whatever that call returns.
 */
package agent.session;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Function that maps a future through routeOpenWalletByKey.
 */
public final class CompletableFutureMapper implements Function<CompletableFuture, Object> {
  public final SsiActionHandler session;
  public final String name;

  public CompletableFutureMapper(SsiActionHandler session, String name) {
    this.session = session;
    this.name = name;
  }

  @Override
  public final Object apply(CompletableFuture key) {
    return SsiActionHandler.routeOpenWalletByKey(this.session, this.name, key);
  }
}
