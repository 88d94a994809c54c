// Stand-in under the minified name of RxJava 2's Schedulers: hands on to the real one.
package h.c.u;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a {
    public static Scheduler a() {
        return Schedulers.io();
    }
}
