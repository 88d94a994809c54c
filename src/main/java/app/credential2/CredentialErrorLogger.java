package app.credential2;

/**
 * Stateless shared INSTANCE; every Throwable it receives goes to logError.
 */
public final class CredentialErrorLogger implements io.reactivex.functions.Consumer {

    public static final CredentialErrorLogger INSTANCE = new CredentialErrorLogger();

    @Override
    public final void accept(Object error) {
        CredentialHandler.logError((Throwable) error);
    }
}
