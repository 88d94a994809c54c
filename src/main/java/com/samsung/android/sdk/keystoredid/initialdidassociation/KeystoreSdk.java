/*
 * Exposes keystore operations to callers as futures, delegating to the ScwDidService singleton, to
 * ScwDidInitProvider and to a secure plugin created in init. Methods that need a Context take it
 * from ContextHolder, so setContext must have run first.
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.hyperledger.indy.sdk.KeystorePlugin;
import com.samsung.sdk.did.initialdidassociation.SSIKeystoreException;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

public class KeystoreSdk
{
  private static final String TAG = "KeystoreSdk";
  
  public KeystoreSdk() {}
  
  /**
   * Ignores its argument and adapts checkKeystoreStatus for thenCompose, so the status check
   * starts only after checkSeedHash completes normally.
   */
  public static CompletionStage<Void> keystoreStatusStage(Void paramVoid)
  {
    return ScwDidService.getInstance().checkKeystoreStatus();
  }
  
  public static SSIKeystoreException.ErrorCode successErrorCode(Void paramVoid)
  {
    return SSIKeystoreException.ErrorCode.Success;
  }
  
  public CompletableFuture<Boolean> checkAccessToken()
  {
    return ScwDidService.getInstance().checkAccessToken();
  }
  
  public CompletableFuture<SSIKeystoreException.ErrorCode> checkSamsungBlockchainKeystoreStatus()
  {
    // Success is the only value this chain produces. If either stage completes exceptionally, the
    // returned future completes exceptionally and successErrorCode is skipped.
    return ScwDidService.getInstance().checkSeedHash().<Void>thenCompose(KeystoreSdk::keystoreStatusStage).thenApply(KeystoreSdk::successErrorCode);
  }
  
  public CompletableFuture<Boolean> createAccessToken()
  {
    return ScwDidService.getInstance().createAccessToken();
  }
  
  public void goToGalaxyAppsToUpdate(Context context)
  {
    DidLog.d(TAG, "REST API will be called to get info about keystore and pass.");
    Intent intent = new Intent();
    intent.setData(Uri.parse("samsungapps://MultiProductDetail/com.samsung.android.coldwalletservice"));
    intent.addFlags(335544352);
    // startActivity throws ActivityNotFoundException if no activity handles the URI.
    context.startActivity(intent);
  }
  
  public CompletableFuture<Boolean> init()
  {
    String tag = TAG;
    DidLog.d(tag, "init(), inject SSIKeystoreSecurePluginImpl");
    SSIKeystoreSecurePluginImpl securePlugin = new SSIKeystoreSecurePluginImpl();
    // The plugin is injected before initWallet is called, so it is registered by the time wallet
    // setup starts.
    KeystorePlugin.inject(securePlugin);
    DidLog.d(tag, "init(), ssiKeystoreSecurePluginImpl.initWallet()");
    return securePlugin.initWallet();
  }
  
  public boolean isSamsungBlockchainKeystoreAvailable()
  {
    return ScwDidInitProvider.isKeystoreAvailable(ContextHolder.getContext());
  }
  
  public void reset()
  {
    try
    {
      ScwDidService.resetSeedHash(ContextHolder.getContext());
      return;
    }
    catch (IllegalStateException e)
    {
      // The failure goes only to DidLog.d, whose body is empty, so reset returns normally and the
      // caller is not told.
      DidLog.d(TAG, e.getMessage());
    }
  }
}
