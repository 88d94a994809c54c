/*
 * Shared stateless RxJava consumer that casts what it receives to Disposable and passes it to
 * ModelDownloader.logSubscribedBridge.
 */
package app.device;

public final class DidLogger implements io.reactivex.functions.Consumer {

    public static final DidLogger INSTANCE = new DidLogger();

    @Override
    public final void accept(Object disposable) {
        ModelDownloader.logSubscribedBridge((io.reactivex.disposables.Disposable) disposable);
    }
}
