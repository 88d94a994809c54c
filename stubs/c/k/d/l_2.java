// Stand-in under the minified name of AndroidX Core's NotificationCompat: its Builder (d_2) hands every call on to
// the real NotificationCompat.Builder.
package c.k.d;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import androidx.core.app.NotificationCompat;

public final class l_2 {
    public static final class d_2 {
        private final NotificationCompat.Builder builder;

        public d_2(Context context, String channelId) {
            builder = new NotificationCompat.Builder(context, channelId);
        }

        public d_2 n(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public d_2 j(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public d_2 i(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public d_2 m(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public d_2 f(String category) {
            builder.setCategory(category);
            return this;
        }

        public d_2 h(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public d_2 e(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }
}
