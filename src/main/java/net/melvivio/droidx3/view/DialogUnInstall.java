/*
 * Walks the malware store one entry at a time and opens the system uninstall screen for each
 * listed package, resuming on that screen's result. After the last entry it drops entries whose
 * package is no longer installed, reports to the service callback and closes. The boolean extra
 * picks store 1 (true, also the default) or store 3. The iterator is shared between onCreate and
 * each onActivityResult, so the walk carries on from where the previous uninstall screen left it.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class DialogUnInstall extends Activity {
    private boolean bType;
    private int storeType;
    private String currentAppName;
    private final ArrayList<String> targetPaths = new ArrayList<>();
    private Iterator<String> iterator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bType = getIntent().getBooleanExtra(Constants.DX_MALWARE_REMOVE_TYPE, true);
        storeType = bType ? 1 : 3;
        // The keys are copied into a list so the walk does not iterate the store itself, from
        // which entries are removed along the way.
        targetPaths.addAll(GlobalValues.getMalwareStore(storeType).keySet());
        iterator = targetPaths.iterator();
        processNextApp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the code processNextApp starts the delete screen with, advances the
        // walk. The result code is ignored, so a cancelled uninstall still moves on.
        if (requestCode == 1) {
            processNextApp();
        }
    }

    private void processNextApp() {
        while (iterator.hasNext()) {
            String path = iterator.next();
            ScanResult result = GlobalValues.getMalwareStore(storeType).get(path);
            String packageName = result != null ? result.getPackageName() : null;
            // An entry with no scan result or no package name is skipped and left in the store.
            if (packageName == null) {
                continue;
            }
            try {
                currentAppName = getPackageManager().getApplicationInfo(packageName, 0).loadLabel(getPackageManager()).toString();
            } catch (NameNotFoundException e) {
                GlobalValues.getMalwareStore(storeType).remove(path);
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
            startActivityForResult(intent, 1);
            // Returns to wait for onActivityResult, which resumes the loop with the next path.
            return;
        }
        // drop the apps that are gone after the uninstall screens
        for (String path : targetPaths) {
            ScanResult result = GlobalValues.getMalwareStore(storeType).get(path);
            if (result == null) continue;
            try {
                getPackageManager().getPackageInfo(result.getPackageName(), 0);
            } catch (NameNotFoundException e) {
                GlobalValues.getMalwareStore(storeType).remove(path);
            }
        }
        // currentAppName holds the label of the last package whose label loaded, or null if none
        // did.
        if (ServiceCallbackController.getServiceCallback() != null) {
            ServiceCallbackController.getServiceCallback().onDialogUninstallRemoveNextAppFinished(bType, currentAppName);
        }
        finish();
        // Zero for both animations closes the activity without a transition.
        overridePendingTransition(0, 0);
    }
}
