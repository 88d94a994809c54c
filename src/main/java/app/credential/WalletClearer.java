/*
 * Runs after logoutAgent closes the wallet and clears the client's current wallet, so later
 * imports skip the close.
 */
package app.credential;

import java.util.function.Consumer;

public final class WalletClearer implements Consumer {
   public final SsiClient holder;

   public WalletClearer(SsiClient holder) {
      this.holder = holder;
   }

   @Override
   public final void accept(Object result) {
      holder.resetWallet((Void) result);
   }
}
