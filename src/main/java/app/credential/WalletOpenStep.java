/*
 * Runs in connectWallet after the create attempt, failed or not; it opens the wallet by id, stores
 * it globally and qualifies its DID.
 */
package app.credential;

import app.wallet3.WalletManager;

import java.util.function.Function;

public final class WalletOpenStep implements Function {
   public final WalletManager walletService;
   public final String walletId;

   public WalletOpenStep(WalletManager walletService, String walletId) {
      this.walletService = walletService;
      this.walletId = walletId;
   }

   @Override
   public final Object apply(Object result) {
      return SsiSdk.setupWallet(this.walletService, this.walletId, (Void) result);
   }
}
