// Stand-in under the minified name of AndroidX Core's NotificationManagerCompat: hands every call on to the real one.
package c.k.d;

import android.app.Notification;
import android.content.Context;
import androidx.core.app.NotificationManagerCompat;

public final class o_2 {
    private final NotificationManagerCompat manager;

    private o_2(NotificationManagerCompat manager) {
        this.manager = manager;
    }

    public static o_2 b(Context context) {
        return new o_2(NotificationManagerCompat.from(context));
    }

    @SuppressWarnings("MissingPermission")
    public void d(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
