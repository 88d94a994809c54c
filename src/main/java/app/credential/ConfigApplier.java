/*
 * Stores a loaded configuration as the SDK's global config; SsiSdk runs it right after the config
 * loads.
 */
package app.credential;

import com.skt.ssi.config.SsiConf;

import java.util.function.Consumer;

public final class ConfigApplier implements Consumer {
   public static final ConfigApplier INSTANCE = new ConfigApplier();

   @Override
   public final void accept(Object conf) {
      SsiSdk.setConfig((SsiConf) conf);
   }
}
