// Stand-in under the minified name of RxJava 2's Disposable: hands every call on to the real one it wraps.
package h.c.p;

import io.reactivex.disposables.Disposable;

public final class b_2 implements Disposable {
    private final Disposable disposable;

    public b_2(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void dispose() {
        disposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposable.isDisposed();
    }
}
