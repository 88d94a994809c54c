// Stand-in under the minified name of AndroidX Security's EncryptedSharedPreferences (with its key and value schemes
// d_2 and e_2): hands on to the real androidx.security.crypto.EncryptedSharedPreferences.
package c.w.a;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.security.crypto.EncryptedSharedPreferences;
import java.io.IOException;
import java.security.GeneralSecurityException;

public final class a {
    public enum d_2 {
        AES256_SIV(EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV);

        final EncryptedSharedPreferences.PrefKeyEncryptionScheme scheme;

        d_2(EncryptedSharedPreferences.PrefKeyEncryptionScheme scheme) {
            this.scheme = scheme;
        }
    }

    public enum e_2 {
        AES256_GCM(EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

        final EncryptedSharedPreferences.PrefValueEncryptionScheme scheme;

        e_2(EncryptedSharedPreferences.PrefValueEncryptionScheme scheme) {
            this.scheme = scheme;
        }
    }

    public static SharedPreferences a(Context context, String name, b_2 masterKey, d_2 keyScheme, e_2 valueScheme)
            throws GeneralSecurityException, IOException {
        return EncryptedSharedPreferences.create(context, name, masterKey.key, keyScheme.scheme, valueScheme.scheme);
    }
}
