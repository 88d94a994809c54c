/*
 * Static helpers for the module's notifications. They create channels on API 26 and above and turn
 * an app's icon into a bitmap. They also build intents that carry the remove flag, wrap them as
 * immutable PendingIntents, and build group-aware auto-cancel notifications. Two checks read the
 * app's active notifications: whether an id is showing, and whether fewer than 24 are active.
 */
package net.melvivio.droidx3.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import net.melvivio.droidx3.common.Constants;

public class NotificationUtil {
    public enum PENDING_DEST_TYPE { ACTIVITY, SERVICE, BROADCAST }

    private static final int MAX_ACTIVE_NOTIFICATIONS = 24;

    public static void CreateNotificationChannel(Context context, String name, String id, DroidXNotificationChannelListener listener) {
        // Channels exist only from API 26, so older devices return before the listener is called.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
        if (listener != null) {
            // The listener can change the channel before registration, while its settings can
            // still be set by the app.
            listener.onCreateNotificationChannel(channel);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Channels are created with low importance unless the listener changes that.
            manager.createNotificationChannel(channel);
        }
    }

    public static Bitmap GetLargeIcon(PackageManager pm, String packageName) {
        try {
            Drawable icon = pm.getApplicationIcon(packageName);
            if (icon instanceof BitmapDrawable) {
                // A BitmapDrawable gives back its own bitmap, not a copy.
                return ((BitmapDrawable) icon).getBitmap();
            }
            // Other drawables are drawn into a new ARGB bitmap. An intrinsic size of -1 becomes 1,
            // so a drawable without a size gives a 1x1 bitmap instead of an exception.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives null, and the notification is then built without a
            // large icon.
            return null;
        }
    }

    public static Intent createIntent(String action, Class<?> target, int flags, boolean removable, Context context) {
        Intent intent = new Intent(context, target);
        intent.setAction(action);
        // -1 keeps the default flags; any other value replaces them all through setFlags.
        if (flags != -1) {
            intent.setFlags(flags);
        }
        // Every intent carries the remove flag, which NotificationActionIntentService reads before
        // deleting anything.
        intent.putExtra(Constants.DX_MALWARE_REMOVE_TYPE, removable);
        return intent;
    }

    public static PendingIntent createPendingIntent(PENDING_DEST_TYPE type, Intent intent, Context context) {
        // Request code 0 is shared, and matching PendingIntents ignore extras. Only the action and
        // target keep them apart, and FLAG_UPDATE_CURRENT puts the newest extras on a match.
        // FLAG_IMMUTABLE needs API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        switch (type) {
            case SERVICE:
                return PendingIntent.getService(context, 0, intent, flags);
            case BROADCAST:
                return PendingIntent.getBroadcast(context, 0, intent, flags);
            // ACTIVITY and any other type give an activity PendingIntent.
            default:
                return PendingIntent.getActivity(context, 0, intent, flags);
        }
    }

    public static Notification.Action createNotificationAction(Icon icon, CharSequence title, PendingIntent intent) {
        return new Notification.Action.Builder(icon, title, intent).build();
    }

    public static Notification GetNotification(Context context, String channelId, Bitmap largeIcon, CharSequence title,
                                               String ticker, String text, int smallIcon, boolean groupSummary, String groupKey,
                                               Notification.Action first, Notification.Action second,
                                               PendingIntent deleteIntent, PendingIntent contentIntent) {
        // The channel-id builder exists only from API 26; older versions use the builder without a
        // channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(text)
                .setGroup(groupKey)
                .setGroupSummary(groupSummary)
                .setAutoCancel(true);
        // Each optional part is added only when it is not null.
        if (largeIcon != null) builder.setLargeIcon(largeIcon);
        if (first != null) builder.addAction(first);
        if (second != null) builder.addAction(second);
        if (deleteIntent != null) builder.setDeleteIntent(deleteIntent);
        if (contentIntent != null) builder.setContentIntent(contentIntent);
        return builder.build();
    }

    /**
     * Matches on id only, so a notification with the same id but a different tag also counts.
     */
    public static boolean IsActiveGroupSummaryNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return false;
        for (StatusBarNotification n : manager.getActiveNotifications()) {
            if (n.getId() == id) return true;
        }
        return false;
    }

    public static boolean UnderCountNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // True while fewer than 24 of this app's notifications are active; a missing manager gives
        // false.
        return manager != null && manager.getActiveNotifications().length < MAX_ACTIVE_NOTIFICATIONS;
    }
}
