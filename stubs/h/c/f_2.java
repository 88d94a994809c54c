// Stand-in under the second minified name of RxJava 2's Observable (see h.c.f, whose members it has).
package h.c;

import io.reactivex.ObservableSource;

public class f_2<T> extends f<T> {
    public f_2(ObservableSource<T> source) {
        super(source);
    }
}
