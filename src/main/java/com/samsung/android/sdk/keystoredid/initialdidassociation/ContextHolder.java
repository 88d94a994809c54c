/*
 * Keeps one process-wide Context for the SDK's static helpers. setContext stores only the first
 * Context it is given and logs later attempts. getContext and getContentResolver read the stored
 * value; getContentResolver needs setContext to have run first, or it dereferences null.
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;

public final class ContextHolder
{
  private static final String TAG = "ContextHolder";
  @SuppressLint({"StaticFieldLeak"})
  private static volatile Context sContext;
  
  private ContextHolder() {}
  
  public static ContentResolver getContentResolver()
  {
    return sContext.getContentResolver();
  }
  
  public static Context getContext()
  {
    return sContext;
  }
  
  public static synchronized void setContext(Context context)
  {
    if (sContext == null)
    {
      sContext = context;
      return;
    }
    DidLog.e("ContextHolder", "Context was already set.");
  }
}
