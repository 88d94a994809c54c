/*
 * Connects a BasicMessageChannel to the Firebase core host API. Each incoming message and its
 * Reply go to a static dispatch method, along with the API instance captured at construction.
 */
package lambdas.flutter.plugins.firebase.core;

import io.flutter.plugin.common.BasicMessageChannel.MessageHandler;
import io.flutter.plugin.common.BasicMessageChannel.Reply;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.FirebaseCoreHostApi;

public final class CoreMessageHandler implements MessageHandler {
    public final
    FirebaseCoreHostApi api;

    public CoreMessageHandler(FirebaseCoreHostApi api) {
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, Reply reply) {
        // The Reply is forwarded unanswered, so the dispatch method must send the response.
        FirebaseCoreHostApi.b(this.api, message, reply);
    }
}
