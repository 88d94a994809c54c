/*
 * Lets a caller change a NotificationChannel before NotificationUtil registers it.
 */
package net.melvivio.droidx3.notification;

import android.app.NotificationChannel;

public interface DroidXNotificationChannelListener {
    void onCreateNotificationChannel(NotificationChannel channel);
}
