// Stand-in under the minified name of Retrofit's ScalarsConverterFactory: hands on to the real one.
package r.z.a;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class k_2 {
    public static ScalarsConverterFactory f() {
        return ScalarsConverterFactory.create();
    }
}
