/*
 * Connects a BasicMessageChannel to the Firebase core host API, forwarding each message and its
 * Reply with the captured API instance to another static dispatch method.
 */
package lambdas.flutter.plugins.firebase.core;

import io.flutter.plugin.common.BasicMessageChannel.MessageHandler;
import io.flutter.plugin.common.BasicMessageChannel.Reply;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.FirebaseCoreHostApi;

public final class CoreMessageHandlerB implements MessageHandler {
    public final
    FirebaseCoreHostApi api;

    public CoreMessageHandlerB(FirebaseCoreHostApi api) {
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, Reply reply) {
        // The raw message object is passed on without decoding, so any type checks happen in the
        // dispatch method.
        FirebaseCoreHostApi.a(this.api, message, reply);
    }
}
