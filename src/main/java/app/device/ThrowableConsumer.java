/*
 * Shared stateless RxJava consumer that casts each error to Throwable and passes it to
 * DidKeystoreManager.handleInitError.
 */
package app.device;

public final class ThrowableConsumer implements io.reactivex.functions.Consumer {

    public static final ThrowableConsumer INSTANCE = new ThrowableConsumer();

    @Override
    public final void accept(Object error) {
        DidKeystoreManager.handleInitError((Throwable) error);
    }
}
