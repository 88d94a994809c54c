/*
 * Shared stateless java.util.function.Consumer that casts its input to Void, whose only ordinary
 * value is null, and calls DidKeystoreManager.handleInitResult.
 */
package app.device;

import java.util.function.Consumer;

public final class VoidConsumer implements Consumer {

    public static final VoidConsumer INSTANCE = new VoidConsumer();

    @Override
    public final void accept(Object result) {
        DidKeystoreManager.handleInitResult((Void) result);
    }
}
