// Stand-in under the minified name of RxJava 2's Observable: a real io.reactivex.Observable over the source it
// wraps; each minified member hands on to the real one.
package h.c;

import h.c.p.b_2;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class f<T> extends Observable<T> {
    private final ObservableSource<T> source;

    public f(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    public f<T> p(Scheduler scheduler) {
        return new f<>(observeOn(scheduler));
    }

    public f<T> w(Scheduler scheduler) {
        return new f<>(subscribeOn(scheduler));
    }

    public <R> f<R> h(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return new f<>(concatMap(mapper));
    }

    public b_2 t(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return new b_2(subscribe(onNext, onError));
    }
}
