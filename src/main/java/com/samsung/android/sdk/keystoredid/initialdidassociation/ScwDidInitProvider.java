/*
 * Does all its work in onCreate, which Android runs for a content provider when the app process
 * starts, so the SDK is set up without an explicit call. onCreate stores the application context,
 * checks that the keystore service package is installed and has its service enabled, reads an app
 * id from the manifest metadata, and initializes ScwDidService with it. The data methods hold no
 * data and return only null or 0.
 */
package com.samsung.android.sdk.keystoredid.initialdidassociation;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 *  ScwDidInitProvider is a ContentProvider implementation that performs
 *  appId check and initializes DID SDK for Samsung Blockchain Keystore.
 */
public class ScwDidInitProvider extends ContentProvider {
    private static final String TAG = "ScwDidInitProvider";

    /**
     * Reads meta-data from this app's own manifest; it returns null when there is no metadata
     * bundle, no scw_app_id key, or the package lookup fails.
     */
    private String getScwAppId(Context context) {
        String appId = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                // A purely numeric manifest value is stored as a number, so getString returns null
                // for it.
                appId = bundle.getString("scw_app_id");
            }
        } catch (PackageManager.NameNotFoundException e) {
            DidLog.e(TAG, "given package name cannot be found.");
        }

        return appId;
    }

    /**
     * This method determines whether Samsung Blockchain Keystore is installed
     * and available in this device or not.
     *
     * @param context Context
     * @return {@code true} when Samsung Blockchain Keystore is available
     */
    public static boolean isKeystoreAvailable(Context context) {
        // Reports true only when the package exists and declares the named service, with the name
        // compared ignoring case, and that service's enabled flag is set.
        PackageManager packageManager = context.getPackageManager();
        boolean isEnabled = false;

        try {
            // GET_SERVICES is needed here so that packageInfo.services is filled in.
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    "com.samsung.android.coldwalletservice", PackageManager.GET_SERVICES);

            for (ServiceInfo serviceInfo : packageInfo.services) {
                if ("com.samsung.android.coldwalletservice.core.CWWalletService".equalsIgnoreCase(serviceInfo.name) &&
                        serviceInfo.enabled) {
                    isEnabled = true;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            DidLog.d(TAG, "Samsung Blockchain Keystore is not available in this device");
            isEnabled = false;
        }

        return isEnabled;
    }

    /**
     * Checks scw_app_id, and initializes DID SDK using scw_app_id and Context.
     *
     * @return {@code true} when initialization is successful
     */
    @Override
    public boolean onCreate() {
        DidLog.i(TAG, "onCreate");

        Context context = getContext();
        if (context == null) {
            return false;
        }

        // The application context is stored before the availability check, so ContextHolder is set
        // even when onCreate returns false.
        ContextHolder.setContext(context.getApplicationContext());

        if (!isKeystoreAvailable(context)) {
            return false;
        }

        String appId = getScwAppId(context);
        DidLog.i(TAG, "scw_app_id=" + appId);

        // A null appId is still passed on; the result is true only when initializeApp returns a
        // non-null value.
        return ScwDidService.initializeApp(context, appId) != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The provider exposes no data, so every query, insert, delete and update is a no-op.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
