package app.credential;

import app.indy.api.wallet2.WalletService;

import java.util.function.Function;

/**
 * Last step of quataVel: it qualifies the opened wallet's DID and then makes it the session
 * wallet.
 */
public final class WalletInitStep implements Function {
   public final SsiClient holder;

   public WalletInitStep(SsiClient holder) {
      this.holder = holder;
   }

   @Override
   public final Object apply(Object wallet) {
      return holder.activateWalletAsync((WalletService) wallet);
   }
}
