/*
 * Logs a failed wallet open in SsiClient.openWallet and turns the failure into false.
 */
package app.credential;

import java.util.function.Function;

public final class OpenErrorHandler implements Function {
   public static final OpenErrorHandler INSTANCE = new OpenErrorHandler();

   @Override
   public final Object apply(Object error) {
      return SsiClient.logOpenFailure((Throwable) error);
   }
}
