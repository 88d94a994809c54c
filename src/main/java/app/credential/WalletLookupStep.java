/*
 * Step in quataVel after the restore step: it opens the named wallet through walletExistsAsync,
 * ignoring the incoming Boolean, and yields that open stage.
 */
package app.credential;

import java.util.function.Function;

public final class WalletLookupStep implements Function {
  public final SsiClient holder;

  public final String walletName;

  public WalletLookupStep(SsiClient holder, String walletName) {
    this.holder = holder;
    this.walletName = walletName;
  }

  @Override
  public final Object apply(Object result) {
    return holder.walletExistsAsync(walletName, (Boolean) result);
  }

}
