/*
 * Error callback for a wallet delete that keeps only the request and passes it with the Throwable
 * to routeWalletDeleteLog; no handler instance is bound.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Error consumer for wallet delete that routes to routeWalletDeleteLog(request, error).
 */
public final class WalletDeleteFailureHandler implements Consumer<Throwable> {
  public final Action.RequestWalletDelete request;

  public WalletDeleteFailureHandler(Action.RequestWalletDelete request) {
    this.request = request;
  }

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeWalletDeleteLog(this.request, error);
  }
}
