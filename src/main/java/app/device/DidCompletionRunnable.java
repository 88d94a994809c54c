/*
 * Shared stateless RxJava Action whose run takes no input and only calls
 * ModelDownloader.logCompletedBridge.
 */
package app.device;

public final class DidCompletionRunnable implements io.reactivex.functions.Action {

    public static final DidCompletionRunnable INSTANCE = new DidCompletionRunnable();

    @Override
    public final void run() {
        ModelDownloader.logCompletedBridge();
    }
}
