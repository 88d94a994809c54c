/*
 * Used by openWallet: takes the opened wallet, qualifies its DID and rebuilds the client session
 * on it, yielding true.
 */
package app.credential;

import app.indy.api.wallet2.WalletService;

import java.util.function.Function;

public final class WalletImportStep implements Function {
   public final SsiClient holder;

   public WalletImportStep(SsiClient holder) {
      this.holder = holder;
   }

   @Override
   public final Object apply(Object wallet) {
      return holder.openWalletAsync((WalletService) wallet);
   }
}
