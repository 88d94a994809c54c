/*
 * Connects a BasicMessageChannel to the Firebase core host API, forwarding each message and its
 * Reply with the captured API instance to a third static dispatch method.
 */
package lambdas.flutter.plugins.firebase.core;

import io.flutter.plugin.common.BasicMessageChannel.MessageHandler;
import io.flutter.plugin.common.BasicMessageChannel.Reply;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.FirebaseCoreHostApi;

public final class CoreMessageHandlerC implements MessageHandler {
    public final
    FirebaseCoreHostApi api;

    public CoreMessageHandlerC(FirebaseCoreHostApi api) {
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, Reply reply) {
        // The API must be passed explicitly because the dispatch method is static and holds no
        // instance.
        FirebaseCoreHostApi.c(this.api, message, reply);
    }
}
