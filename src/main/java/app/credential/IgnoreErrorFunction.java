/*
 * Discards any failure and yields null, letting connectWallet go on to open the wallet after a
 * failed create.
 */
package app.credential;

import java.util.function.Function;

public final class IgnoreErrorFunction implements Function {
   public static final IgnoreErrorFunction INSTANCE = new IgnoreErrorFunction();

   @Override
   public final Object apply(Object error) {
      return SsiSdk.swallowError((Throwable) error);
   }
}
