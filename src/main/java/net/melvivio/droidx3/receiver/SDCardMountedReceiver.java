/*
 * Forwards the broadcast to the registered service callback with the context, the intent's extras
 * and the path of its data URI. It does nothing when no callback is registered or the intent has
 * no data.
 */
package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class SDCardMountedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ServiceCallbackController.getServiceCallback() == null || intent.getData() == null) {
            return;
        }
        ServiceCallbackController.getServiceCallback().onSDCardMountedReceiverOnReceive(context, intent.getExtras(), intent.getData().getPath());
    }
}
