// Stand-in for Play services' advertising-ID service (an ad service, not rebuilt), under the minified name of its
// client AdvertisingIdClient (with its Info a_2). The served client only asks a genuine, Google-signed Play services
// app on the device, which no device here has; this one answers the device's own advertising ID instead: a random
// UUID made on the first call and the same on every later one, with ad tracking not limited.
package f.e.a.b.a.a;

import android.content.Context;
import java.util.UUID;

public final class a {
    private static a_2 deviceInfo;

    public static synchronized a_2 a(Context context) {
        if (deviceInfo == null) {
            deviceInfo = new a_2(UUID.randomUUID().toString(), false);
        }
        return deviceInfo;
    }

    public static final class a_2 {
        private final String id;
        private final boolean limitAdTracking;

        a_2(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String a() {
            return id;
        }

        public boolean b() {
            return limitAdTracking;
        }
    }
}
