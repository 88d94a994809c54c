/*
 * Connects a BasicMessageChannel to the Firebase app host API, forwarding each message and Reply
 * with the captured API instance to a second static dispatch method.
 */
package lambdas.flutter.plugins.firebase.core;

import io.flutter.plugin.common.BasicMessageChannel.MessageHandler;
import io.flutter.plugin.common.BasicMessageChannel.Reply;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.FirebaseAppHostApi;

public final class AppMessageHandlerB implements MessageHandler {
    public final
    FirebaseAppHostApi api;

    public AppMessageHandlerB(FirebaseAppHostApi api) {
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, Reply reply) {
        // Nothing is decoded here; the raw message object reaches the dispatch method unchanged.
        FirebaseAppHostApi.e(this.api, message, reply);
    }
}
