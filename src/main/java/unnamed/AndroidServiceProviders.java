/*
 * Builds single-element iterators for two provider kinds, one holding an Android exception
 * pre-handler and one an Android dispatcher factory, each created fresh on every call.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import k.a.d0;
import k.a.m2.v;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

/**
 * Lists the service providers directly instead of looking them up at runtime.
 */
public final class AndroidServiceProviders {
   public static Iterator exceptionHandlers() {
      try {
         return Arrays.asList(new d0[]{new AndroidExceptionPreHandler()}).iterator();
      } catch (Throwable e) {
         // Any failure while constructing the provider, even an Error, surfaces as
         // ServiceConfigurationError with the original as cause.
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }

   public static Iterator dispatcherFactories() {
      try {
         // Same pattern as exceptionHandlers, with its own fresh instance.
         return Arrays.asList(new v[]{new AndroidDispatcherFactory()}).iterator();
      } catch (Throwable e) {
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }
}
