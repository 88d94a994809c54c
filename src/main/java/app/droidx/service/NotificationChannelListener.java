/*
 * Shared stateless DroidXNotificationChannelListener; each NotificationChannel reported through
 * onCreateNotificationChannel is passed straight to DroidXServiceManager.onNotificationChannel,
 * with no per-instance state involved.
 */
package app.droidx.service;

import android.app.NotificationChannel;

import net.melvivio.droidx3.notification.DroidXNotificationChannelListener;

public final class NotificationChannelListener implements DroidXNotificationChannelListener {

    public static final NotificationChannelListener INSTANCE = new NotificationChannelListener();

    @Override
    public final void onCreateNotificationChannel(NotificationChannel channel) {
        DroidXServiceManager.onNotificationChannel(channel);
    }
}
