/*
 * Recovery Function for a wallet delete that binds the request and the handler. It turns a
 * Throwable into a value by returning routeWalletDeleteError's result, unlike
 * WalletDeleteFailureHandler, whose accept returns nothing.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Function;

/**
 * Function that maps a wallet delete error through routeWalletDeleteError.
 */
public final class WalletDeleteRecoveryFunction implements Function<Throwable, Object> {
  public final Action.RequestWalletDelete request;
  public final SsiActionHandler session;

  public WalletDeleteRecoveryFunction(Action.RequestWalletDelete request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final Object apply(Throwable error) {
    return SsiActionHandler.routeWalletDeleteError(this.request, this.session, error);
  }
}
