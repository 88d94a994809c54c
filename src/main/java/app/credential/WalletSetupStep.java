/*
 * Follows the open in SsiSdk.setupWallet: it stores the opened wallet as the SDK's global wallet,
 * then qualifies its DID and yields that stage.
 */
package app.credential;

import app.indy.api.wallet2.WalletService;
import app.wallet3.WalletManager;

import java.util.function.Function;

public final class WalletSetupStep implements Function {
   public final WalletManager walletService;

   public WalletSetupStep(WalletManager walletService) {
      this.walletService = walletService;
   }

   @Override
   public final Object apply(Object wallet) {
      return SsiSdk.setWalletAndConnect(this.walletService, (WalletService) wallet);
   }
}
