/*
 * Passes package install broadcasts to the host's ServiceCallback as a bundle with action code 64
 * and the intent's data string.
 */
package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class PackageInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing happens without a registered callback or a data URI.
        if (ServiceCallbackController.getServiceCallback() == null || intent.getData() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 64);
        // getDataString gives the whole URI, such as "package:com.example", not just the package
        // name.
        bundle.putString(Constants.DX_PACKAGE_NAME, intent.getDataString());
        ServiceCallbackController.getServiceCallback().onPackageInstallReceiverOnReceive(context, bundle);
    }
}
