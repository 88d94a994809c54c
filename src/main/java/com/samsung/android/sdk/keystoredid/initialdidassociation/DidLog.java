/*
 * Offers static debug, error, info and verbose logging calls that take a tag with a message, a
 * throwable or both. Every body is empty, so the calls have no effect and print nothing.
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation;

public final class DidLog
{
  public static final String TAG = "KeystoreDidSdk";
  
  public DidLog() {}
  
  public static void d(String tag, String message) {}
  
  public static void d(String tag, Throwable throwable) {}
  
  public static void d(String tag, String message, Throwable throwable) {}
  
  public static void e(String tag, String message) {}
  
  public static void e(String tag, Throwable throwable) {}
  
  public static void e(String tag, String message, Throwable throwable) {}
  
  public static void i(String tag, String message) {}
  
  public static void v(String tag, String message) {}
}
