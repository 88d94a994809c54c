package app.credential;

import app.indy.api.wallet2.WalletService;

import java.util.function.Function;

/**
 * Runs after DID qualification in quataVel. It rebuilds the session on this wallet and yields
 * true.
 */
public final class WalletSwitchStep implements Function {
  public final SsiClient holder;

  public final WalletService wallet;

  public WalletSwitchStep(SsiClient holder, WalletService wallet) {
    this.holder = holder;
    this.wallet = wallet;
  }

  @Override
  public final Object apply(Object result) {
    return holder.activateOpenedWalletAsync(wallet, (Void) result);
  }
}
