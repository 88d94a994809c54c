// Stand-in for Play services' advertising-ID service (an ad service, not rebuilt), under the class name of its
// client AdvertisingIdClient (with its Info). The served client only asks a genuine, Google-signed Play services
// app on the device, which no device here has; this one answers the device's own advertising ID instead: a random
// UUID made on the first call and the same on every later one, with ad tracking not limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import java.util.UUID;

public final class AdvertisingIdClient {
    private static Info deviceInfo;

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        if (deviceInfo == null) {
            deviceInfo = new Info(UUID.randomUUID().toString(), false);
        }
        return deviceInfo;
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
