package app.device;

/**
 * Stateless shared INSTANCE; run only calls logCompletedBridge.
 */
public final class DidCompletionRunnable implements h.c.r.a {

    public static final DidCompletionRunnable INSTANCE = new DidCompletionRunnable();

    @Override
    public final void run() {
        ModelDownloader.logCompletedBridge();
    }
}
