// Stand-in under the minified name of AndroidX Security's MasterKey (with its Builder b_3 and KeyScheme c_2): hands
// every call on to the real androidx.security.crypto.MasterKey.
package c.w.a;

import android.content.Context;
import androidx.security.crypto.MasterKey;
import java.io.IOException;
import java.security.GeneralSecurityException;

public final class b_2 {
    final MasterKey key;

    b_2(MasterKey key) {
        this.key = key;
    }

    public enum c_2 {
        AES256_GCM(MasterKey.KeyScheme.AES256_GCM);

        final MasterKey.KeyScheme scheme;

        c_2(MasterKey.KeyScheme scheme) {
            this.scheme = scheme;
        }
    }

    public static final class b_3 {
        private final MasterKey.Builder builder;

        public b_3(Context context) {
            builder = new MasterKey.Builder(context);
        }

        public b_3 b(c_2 scheme) {
            builder.setKeyScheme(scheme.scheme);
            return this;
        }

        public b_2 a() throws GeneralSecurityException, IOException {
            return new b_2(builder.build());
        }
    }
}
