// Stand-in under the minified name of RxJava 2's PublishSubject: an h.c.f_2 (so a real Observable) over a real
// PublishSubject, to which every call is handed on.
package h.c.v;

import h.c.f_2;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public final class a<T> extends f_2<T> implements Observer<T> {
    private final PublishSubject<T> subject;

    private a(PublishSubject<T> subject) {
        super(subject);
        this.subject = subject;
    }

    public static <T> a<T> z() {
        return new a<>(PublishSubject.create());
    }

    public void e(T value) {
        subject.onNext(value);
    }

    public void a(Throwable error) {
        subject.onError(error);
    }

    public void c() {
        subject.onComplete();
    }

    public boolean A() {
        return subject.hasComplete();
    }

    public boolean C() {
        return subject.hasThrowable();
    }

    public boolean B() {
        return subject.hasObservers();
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T value) {
        subject.onNext(value);
    }

    @Override
    public void onError(Throwable error) {
        subject.onError(error);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }
}
