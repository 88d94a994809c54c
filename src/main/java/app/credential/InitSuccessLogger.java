/*
 * Logs that SDK initialization succeeded; it runs just before the failure handler in the init
 * chain.
 */
package app.credential;

import java.util.function.Consumer;

public final class InitSuccessLogger implements Consumer {
   public static final InitSuccessLogger INSTANCE = new InitSuccessLogger();

   @Override
   public final void accept(Object result) {
      SsiSdk.logInitSuccess((Void) result);
   }
}
