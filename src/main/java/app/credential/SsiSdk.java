package app.credential;

import com.skt.ssi.config.SsiConf;
import com.skt.ssi.config.WalletConfig;
import com.skt.ssi.exceptions.SdkNotInitializedException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.hyperledger.indy.sdk.wallet.WalletStorageInterface;

import app.indy.api.IndyServices;
import app.indy.api.wallet2.WalletService;
import app.ledger2.IndyPool;
import app.blob2.BlobStorageManager;
import app.util.Config;
import app.util.Log;
import app.wallet3.WalletManager;

/**
 * Main entry point of this SDK. <br>
 * This class provides application initialization function, lookup the global objects.
 * <p>
 * The SDK must be initialized with {@link #initialize} before it is used.
 */
public class SsiSdk {
   public static final String TAG = "g0";
   /**
    * Cached init future. While it is set, every init call returns it, even a failed one, and the
    * call's arguments are ignored.
    */
   public static CompletableFuture<Void> initFuture = null;
   public static SsiConf config;
   public static WalletService wallet;
   public static IndyServices libIndy;

   public static SsiConf getConfig() {
      return config;
   }

   public static WalletService getWallet() {
      return wallet;
   }

   public static IndyServices getLibIndy() {
      return libIndy;
   }

   /**
    * Initialize SDK with configurations
    *  
    * @param appContext appication configuration
    * @param walletId wallet id to use
    * @param walletAccessKey wallet accessKey
    * @param libIndyHandlers LibIndy services to use, or null for the default ones
    * @return future that completes once the SDK is initialized
    */
   public static CompletableFuture<Void> initialize(Config appContext, String walletId,
           String walletAccessKey, IndyServices libIndyHandlers) {
      return initializeWithStorage(appContext, walletId, walletAccessKey, null, libIndyHandlers);
   }

   /**
    * Initialize SDK with configurations
    *
    * @param appContext appication configuration
    * @param walletId wallet id to use
    * @param walletAccessKey wallet accessKey
    * @param storageInterface the wallet storage interface
    * @param libIndyHandlers LibIndy services to use, or null for the default ones
    * @return future that completes once the SDK is initialized
    */
   public synchronized static CompletableFuture<Void> initializeWithStorage(Config appContext, String walletId,
         String walletAccessKey, WalletStorageInterface storageInterface, IndyServices libIndyHandlers) {
      // The access key itself is never logged: a non-null key shows as "****" and a null one as
      // null.
      Log.debugFormattedTagged(TAG, "initInternal >>> walletId: {}, walletKey: {}", walletId,
            walletAccessKey == null ? null : "****");

      // This check runs inside the synchronized method, so concurrent callers build only one init
      // chain.
      if (initFuture == null) {
         try {
            // The banner is optional. A manifest read failure is logged and init continues.
            Log.info(versionBanner("WeldaNo SSI SDK"));
         } catch (IOException e) {
            Log.info("### CANNOT SHOW MANIFEST VERSION INFORMATION ###\n" + e.getMessage() +
                  "\n(Skipping print version information)");
         }

         // Null handlers select the local implementation. Readiness is only logged and does not
         // stop init.
         libIndy = (libIndyHandlers) == null ? new app.indy.IndyServices() : libIndyHandlers;
         boolean ready = libIndy.isReady();
         Log.infoFormattedTagged(TAG, "LibIndy ready: {}", ready);

         // Order matters here: the config must be stored before InitStep runs, because the
         // services it starts read SsiSdk.config.
         initFuture = SsiConf.Companion.load(appContext, walletId)
            .thenAccept(ConfigApplier.INSTANCE)
            .thenCompose(new InitStep(storageInterface, appContext));
         // Without an access key the chain skips creating and opening a wallet.
         if (walletAccessKey != null) {
            initFuture = initFuture.thenCompose(new SecretLoadStep(walletAccessKey));
         }
         // Any failure in the chain becomes SdkNotInitializedException, which join reports wrapped
         // in CompletionException.
         initFuture = initFuture.thenAccept(InitSuccessLogger.INSTANCE)
            .exceptionally(InitFailureHandler.INSTANCE);
      }
      return initFuture;
   }

   public static void setConfig(SsiConf ssiConf) {
      config = ssiConf;
   }

   /* opens the wallet, then stores it and qualifies its DID */
   public static CompletionStage setupWallet(WalletManager walletService, String walletId, Void w) {
      return walletService.openWalletDefault(walletId)
         .thenCompose(new WalletSetupStep(walletService));
   }

   public static CompletionStage setWalletAndConnect(WalletManager walletService, WalletService wallet) {
      // The wallet is published before DID qualification, so getWallet returns it even if
      // qualifying fails.
      SsiSdk.wallet = wallet;
      return walletService.qualifyDidDefault(wallet);
   }

   public static Void swallowError(Throwable e) {
      // Discards every error, not only an already-existing wallet, so connectWallet always goes on
      // to open.
      return null;
   }

   /* creates the wallet (an existing one is not an error) and opens it */
   public static CompletableFuture<Void> connectWallet(WalletConfig walletConf, String firstWalletId) {
      WalletManager walletService = new WalletManager(walletConf);
      return walletService.createWalletDefault(firstWalletId).exceptionally(IgnoreErrorFunction.INSTANCE)
            .thenCompose(new WalletOpenStep(walletService, firstWalletId));
   }

   /* starts wallet, pool and blob storage services together */
   public static CompletionStage awaitServices(WalletStorageInterface storageInterface, Config context, Void v) {
      // All three inits are invoked here together. The combined future completes when all three do
      // and fails if any of them fails.
      return CompletableFuture
         .allOf(WalletManager.init(config.getWallet(), storageInterface),
               IndyPool.init(context, config.getPool()),
               BlobStorageManager.init(context));
   }

   public static CompletionStage connectWalletOnly(String walletId, Void result) {
      // Reads the wallet section of the global config, so ConfigApplier must have run first.
      return connectWallet(config.getWallet(), walletId);
   }

   public static void logInitSuccess(Void s) {
      Log.infoTagged(TAG, "successfully initialed SDK");
   }

   public static Void throwInitFailure(Throwable e) {
      throw new SdkNotInitializedException(e);
   }

   public static String versionBanner(String applicationName) throws IOException {
      Log.debugFormattedTagged(TAG, "findVersionInfo >>> applicationName: {}", applicationName);

      // Scans every manifest visible to the context class loader; the first one with a matching
      // Implementation-Title wins.
      Enumeration<URL> resources =
            Thread.currentThread().getContextClassLoader().getResources("META-INF/MANIFEST.MF");
      while (resources.hasMoreElements()) {
         URL  url = resources.nextElement();
         Attributes attrs;
         try (InputStream in = url.openStream()) {
            attrs = (new Manifest(in)).getMainAttributes();
         }

         String title = attrs.getValue("Implementation-Title");
         if (title != null && title.equals(applicationName)) {
            // Attributes missing from the manifest print as "null" through string concatenation.
            return "########## " + title + " ##########\n" + " - Version : " + attrs.getValue(
                  "Implementation-Version") + "\n" + " - Build-Time : " + attrs.getValue("Build-Time") + "\n"
                  + " - Built-By : " + attrs.getValue("Built-By") + "\n" + " - Build-Jdk " + attrs.getValue("Build-Jdk")
                  + "\n" + " #####################################\n\n";
         }
      }
      // Returned when no manifest matches, including when there are no manifests at all.
      return "### " + applicationName + " : No Manifest Information Found.";
   }
}
