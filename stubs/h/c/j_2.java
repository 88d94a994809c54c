// Stand-in under the minified name of RxJava 2's Single: a real io.reactivex.Single over the source it wraps; each
// minified member hands on to the real one.
package h.c;

import h.c.p.b_2;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class j_2<T> extends Single<T> implements n_2<T> {
    private final SingleSource<T> source;

    protected j_2(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }

    public static <T> j_2<T> j(Future<? extends T> future) {
        return new j_2<>(Single.fromFuture(future));
    }

    public static <T> j_2<T> c(m_2<T> source) {
        return new j_2<>(Single.<T>create(emitter -> source.a(new k_2<>(emitter))));
    }

    public static <T> j_2<T> i(Callable<? extends T> callable) {
        return new j_2<>(Single.fromCallable(callable));
    }

    public static <T> j_2<T> k(T value) {
        return new j_2<>(Single.just(value));
    }

    public j_2<T> r(Scheduler scheduler) {
        return new j_2<>(subscribeOn(scheduler));
    }

    public j_2<T> m(Scheduler scheduler) {
        return new j_2<>(observeOn(scheduler));
    }

    public <R> j_2<R> l(Function<? super T, ? extends R> mapper) {
        return new j_2<>(map(mapper));
    }

    public <R> j_2<R> g(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return new j_2<>(flatMap(mapper));
    }

    public j_2<T> n(Function<Throwable, ? extends T> resumeFunction) {
        return new j_2<>(onErrorReturn(resumeFunction));
    }

    public b_2 p(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return new b_2(subscribe(onSuccess, onError));
    }

    public T b() {
        return blockingGet();
    }
}
