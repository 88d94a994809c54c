/*
 * Implements the engine's ServiceCallback by turning its callbacks into Bundles tagged with a
 * Constants.DX_ACTION code and passing them to a ServiceHandler. The package-install callback also
 * notifies the static ScanSettings callback. Two of the callbacks build text or decide a policy
 * value locally. Several callbacks do nothing or return null.
 */
package net.melvivio.d3o.messaging;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.melvivio.droidx3.ModuleConstants;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallback;

public class ServiceCallbackHandler implements ServiceCallback {

    /**
     * May be null. Each forwarding method checks it first and drops the Bundle when it is absent.
     */
    private ServiceHandler mHandler;

    public ServiceCallbackHandler(ServiceHandler service) {
        mHandler = service;
    }

    @Override
    public void onActivityNotificationInfoOnCreate(Activity activity, TextView arg2,
                                                   ImageView arg3, ImageButton arg4) {
    }

    @Override
    public void onActivityNotificationInfoGetInfo(Context context, String updateMsg, String uri, TextView view) {

        // Builds a version label from the release and build versions, placing decoded text before,
        // between and after them.
        String version = new StringBuilder()
                .append(DroidXLibraryManager.decodeString(""))
                .append(ModuleConstants.DroidXReleaseVersion)
                .append(DroidXLibraryManager.decodeString(""))
                .append(ModuleConstants.DroidXBuildVersion)
                .append(DroidXLibraryManager.decodeString(""))
                .toString();

        StringBuilder sb = new StringBuilder();
        sb.append(version)
                .append(DroidXLibraryManager.decodeString(""))
                .append(updateMsg);

        // Appends the engine version after the update message, so the view shows the version
        // label, the update message and the engine version in that order.
        sb.append(DroidXLibraryManager.decodeString("")).append(GlobalValues.getEngineVersion());

        view.setText(sb.toString());
    }

    @Override
    public void onPackageInstallReceiverOnReceive(Context arg0, Bundle bundle) {
        if (mHandler != null) {
            // The incoming Bundle is forwarded unchanged, so its action code comes from whoever
            // built it.
            mHandler.sendMessage(bundle);
        }
        // The callback is a static setting that may never have been set, so it is checked before
        // onStart is called.
        if (ScanSettings.getCallback() != null) {
            ScanSettings.getCallback().onStart(arg0, bundle);
        }
    }

    @Override
    public boolean onPolicySPGetPolicyExpiredPackageMachedValue(Context arg0, boolean arg1) {
        // A true input is returned as is. A false input becomes true when the context's package
        // equals a decoded name, or when a class named after the package can be loaded. It stays
        // false when that class is missing.
        if (!arg1) {

            if (!arg0.getPackageName().equals(DroidXLibraryManager.decodeString(""))) {
                try {
                    Class.forName(DroidXLibraryManager.decodeString("") + arg0.getPackageName()
                            + DroidXLibraryManager.decodeString(""));
                } catch (ClassNotFoundException e) {
                    DXLog.LOGW(DroidXLibraryManager.decodeString(""),
                            e.getMessage());
                    return arg1;
                }
            }
            arg1 = true;
        }

        return arg1;
    }

    @Override
    public void onDialogUninstallRemoveNextAppFinished(boolean showCompletedResultDialog,
                                                       String currentAppName) {

        if (mHandler != null) {
            Bundle bundle = new Bundle();
            // Action 48 carries whether the completed-result dialog should be shown once the next
            // app removal finishes.
            bundle.putInt(Constants.DX_ACTION, 48);
            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, showCompletedResultDialog);
            mHandler.sendMessage(bundle);
        }

    }

    @Override
    public String[] onBEngineHelperInitializeSetUrl() {

        // Always returns null.
        String[] returnVal = null;

        return returnVal;
    }

    @Override
    public void onDialogRemoveFileRemoveNextFile(boolean arg0) {
        if (mHandler != null) {
            Bundle bundle = new Bundle();
            // Action 49 forwards the remove-next-file flag under the removal-type key.
            bundle.putInt(Constants.DX_ACTION, 49);
            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, arg0);
            mHandler.sendMessage(bundle);
        }
    }

    @Override
    public void onPolicyUpdatePolicyComplete(String arg0) {
        if (mHandler != null) {
            Bundle bundle = new Bundle();
            // Action 3 signals policy update completion; the string argument is not forwarded.
            bundle.putInt(Constants.DX_ACTION, 3);
            mHandler.sendMessage(bundle);
        }
    }

    @Override
    public String onPolicyLoadGetUrlPrefixValue() {

        // Always returns null.
        String prefix = null;

        return prefix;
    }

    @Override
    public void onSDCardMountedReceiverOnReceive(Context arg0, Bundle arg1, String arg2) {
        if (mHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(Constants.DX_ACTION, 65);
            bundle.putString(Constants.DX_FILE_PATH, arg2);
            // 0x17 is API level 23. The action-65 Bundle with the mounted path is sent only on
            // devices below that level; otherwise it is built and discarded.
            if (Build.VERSION.SDK_INT < 0x17) {
                mHandler.sendMessage(bundle); // 하위버전
            }
        }
    }
}
