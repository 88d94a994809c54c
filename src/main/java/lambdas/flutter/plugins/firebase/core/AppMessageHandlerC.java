/*
 * Connects a BasicMessageChannel to the Firebase app host API, forwarding each message and Reply
 * with the captured API instance to a third static dispatch method.
 */
package lambdas.flutter.plugins.firebase.core;

import io.flutter.plugin.common.BasicMessageChannel.MessageHandler;
import io.flutter.plugin.common.BasicMessageChannel.Reply;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.FirebaseAppHostApi;

public final class AppMessageHandlerC implements MessageHandler {
    public final
    FirebaseAppHostApi api;

    public AppMessageHandlerC(FirebaseAppHostApi api) {
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, Reply reply) {
        // The captured API is passed explicitly because the dispatch method is static.
        FirebaseAppHostApi.d(this.api, message, reply);
    }
}
