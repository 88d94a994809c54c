package app.credential;

import java.util.function.Function;

/**
 * Logs a failure from any quataVel step and turns it into a false result.
 */
public final class ImportErrorHandler implements Function {
   public static final ImportErrorHandler INSTANCE = new ImportErrorHandler();

   @Override
   public final Object apply(Object error) {
      return SsiClient.logImportFailure((Throwable) error);
   }
}
