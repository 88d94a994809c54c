// Stand-in under the second minified name of RxJava 2's Single (see h.c.j_2): the members that callers chain on it
// keep this type.
package h.c;

import io.reactivex.Scheduler;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import java.util.concurrent.Future;

public class j<T> extends j_2<T> {
    protected j(SingleSource<T> source) {
        super(source);
    }

    public static <T> j<T> j(Future<? extends T> future) {
        return new j<>(j_2.j(future));
    }

    public static <T> j<T> k(T value) {
        return new j<>(j_2.k(value));
    }

    @Override
    public j<T> r(Scheduler scheduler) {
        return new j<>(super.r(scheduler));
    }

    @Override
    public <R> j<R> l(Function<? super T, ? extends R> mapper) {
        return new j<>(super.l(mapper));
    }

    @Override
    public <R> j<R> g(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return new j<>(super.g(mapper));
    }

    @Override
    public j<T> n(Function<Throwable, ? extends T> resumeFunction) {
        return new j<>(super.n(resumeFunction));
    }
}
