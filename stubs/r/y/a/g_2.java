// Stand-in under the minified name of Retrofit's RxJava2CallAdapterFactory: hands on to the real one.
package r.y.a;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class g_2 {
    public static RxJava2CallAdapterFactory d() {
        return RxJava2CallAdapterFactory.create();
    }
}
