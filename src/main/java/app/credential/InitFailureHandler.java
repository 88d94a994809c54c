/*
 * Turns any SDK initialization failure into an SdkNotInitializedException wrapping the cause, so
 * the init future stays failed.
 */
package app.credential;

import java.util.function.Function;

public final class InitFailureHandler implements Function {
   public static final InitFailureHandler INSTANCE = new InitFailureHandler();

   @Override
   public final Object apply(Object error) {
      return SsiSdk.throwInitFailure((Throwable) error);
   }
}
