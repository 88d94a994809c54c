/*
 * Chain step that, once the previous stage completes, deletes the named wallet through
 * SsiClient.lookupByNameAsync and yields that stage.
 */
package app.credential;

import java.util.function.Function;

public final class ConnectionStep implements Function {
   public final SsiClient holder;
   public final String connectionId;

   public ConnectionStep(SsiClient holder, String connectionId) {
      this.holder = holder;
      this.connectionId = connectionId;
   }

   @Override
   public final Object apply(Object result) {
      return holder.lookupByNameAsync(connectionId, (Void) result);
   }
}
