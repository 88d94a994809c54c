/*
 * Hooks the host app supplies for module events: notification screen setup and info, package
 * install and SD card mount broadcasts, policy values, removal dialog steps, and the update URL
 * list.
 */
package net.melvivio.droidx3.moduleinterface;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public interface ServiceCallback {
    void onActivityNotificationInfoOnCreate(Activity activity, TextView text, ImageView image, ImageButton button);
    void onActivityNotificationInfoGetInfo(Context context, String updateMsg, String uri, TextView view);
    /**
     * PackageInstallReceiver calls this with action code 64 and the intent's data string under
     * DX_PACKAGE_NAME.
     */
    void onPackageInstallReceiverOnReceive(Context context, Bundle bundle);
    boolean onPolicySPGetPolicyExpiredPackageMachedValue(Context context, boolean value);
    void onDialogUninstallRemoveNextAppFinished(boolean showCompletedResultDialog, String appName);
    String[] onBEngineHelperInitializeSetUrl();
    void onDialogRemoveFileRemoveNextFile(boolean showCompletedResultDialog);
    void onPolicyUpdatePolicyComplete(String result);
    String onPolicyLoadGetUrlPrefixValue();
    void onSDCardMountedReceiverOnReceive(Context context, Bundle bundle, String path);
}
