/*
 * Adapts the path provider API to a Flutter message handler: every incoming message and its reply
 * go, together with the stored api, to static Messages.PathProviderApi.e.
 */
package app.pathprovider.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.pathprovider.Messages;

public final class PathProviderHandlerFive implements BasicMessageChannel.MessageHandler {
    public final Messages.PathProviderApi api;
    
    public PathProviderHandlerFive(Messages.PathProviderApi api) {
        this.api = api;
    }
    
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // The message is forwarded undecoded.
        Messages.PathProviderApi.e(api, message, reply);
    }
}
