/*
 * Success callback for a wallet delete that binds the request and the handler. When the RxJava
 * source emits its Kotlin Unit value, it passes the request, the handler and that Unit to
 * routeWalletDeleted.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * Consumer routing a successful wallet deletion to SsiActionHandler.
 */
public final class WalletDeleteSuccessHandler implements Consumer<Unit> {
  public final Action.RequestWalletDelete request;
  public final SsiActionHandler session;

  public WalletDeleteSuccessHandler(Action.RequestWalletDelete request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(Unit value) {
    SsiActionHandler.routeWalletDeleted(this.request, this.session, value);
  }
}
