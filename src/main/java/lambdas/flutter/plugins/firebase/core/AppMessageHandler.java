/*
 * Connects a BasicMessageChannel to the Firebase app host API. Each incoming message and its Reply
 * are forwarded to a static dispatch method on the API interface, together with the API instance
 * captured here.
 */
package lambdas.flutter.plugins.firebase.core;

import io.flutter.plugin.common.BasicMessageChannel.MessageHandler;
import io.flutter.plugin.common.BasicMessageChannel.Reply;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.FirebaseAppHostApi;

public final class AppMessageHandler implements MessageHandler {
    public final
    FirebaseAppHostApi api;

    public AppMessageHandler(FirebaseAppHostApi api) {
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, Reply reply) {
        // The Reply is handed on unanswered, so answering the channel is up to the dispatch
        // method.
        FirebaseAppHostApi.f(this.api, message, reply);
    }
}
