// Stand-in under the minified name of RxAndroid's AndroidSchedulers: hands on to the real one.
package h.c.o.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
