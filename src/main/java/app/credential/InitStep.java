/*
 * Runs once the config is applied and starts the wallet, pool and blob storage services together
 * with the given storage interface and app config; its stage completes when all three finish.
 */
package app.credential;

import app.util.Config;

import java.util.function.Function;

import org.hyperledger.indy.sdk.wallet.WalletStorageInterface;

public final class InitStep implements Function {
   public final WalletStorageInterface storageInterface;
   public final Config context;

   public InitStep(WalletStorageInterface storageInterface, Config context) {
      this.storageInterface = storageInterface;
      this.context = context;
   }

   @Override
   public final Object apply(Object result) {
      return SsiSdk.awaitServices(this.storageInterface, this.context, (Void) result);
   }
}
