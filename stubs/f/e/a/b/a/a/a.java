// Stand-in under the minified name of Play services' AdvertisingIdClient (with its Info a_2): hands every call on to
// the real com.google.android.gms.ads.identifier.AdvertisingIdClient.
package f.e.a.b.a.a;

import android.content.Context;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class a {
    public static a_2 a(Context context) throws Exception {
        return new a_2(AdvertisingIdClient.getAdvertisingIdInfo(context));
    }

    public static final class a_2 {
        private final AdvertisingIdClient.Info info;

        a_2(AdvertisingIdClient.Info info) {
            this.info = info;
        }

        public String a() {
            return info.getId();
        }

        public boolean b() {
            return info.isLimitAdTrackingEnabled();
        }
    }
}
