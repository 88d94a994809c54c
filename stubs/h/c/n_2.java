// Stand-in under the minified name of RxJava 2's SingleSource.
package h.c;

import io.reactivex.SingleSource;

public interface n_2<T> extends SingleSource<T> {
}
