// Stand-in under the minified name of RxJava 2's SingleEmitter: hands every call on to the real emitter it wraps.
package h.c;

import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public final class k_2<T> implements SingleEmitter<T> {
    private final SingleEmitter<T> emitter;

    k_2(SingleEmitter<T> emitter) {
        this.emitter = emitter;
    }

    public void b(T value) {
        emitter.onSuccess(value);
    }

    @Override
    public void onSuccess(T value) {
        emitter.onSuccess(value);
    }

    @Override
    public void onError(Throwable error) {
        emitter.onError(error);
    }

    @Override
    public void setDisposable(Disposable disposable) {
        emitter.setDisposable(disposable);
    }

    @Override
    public void setCancellable(Cancellable cancellable) {
        emitter.setCancellable(cancellable);
    }

    @Override
    public boolean isDisposed() {
        return emitter.isDisposed();
    }

    @Override
    public boolean tryOnError(Throwable error) {
        return emitter.tryOnError(error);
    }
}
