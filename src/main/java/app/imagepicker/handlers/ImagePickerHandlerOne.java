/*
 * Adapts the image picker API to a Flutter message handler: every onMessage call passes the stored
 * api, the raw message and its reply to static Messages.ImagePickerApi.b.
 */
package app.imagepicker.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.imagepicker.Messages;

public final class ImagePickerHandlerOne implements BasicMessageChannel.MessageHandler {
    public final Messages.ImagePickerApi api;
    
    public ImagePickerHandlerOne(Messages.ImagePickerApi api) {
        this.api = api;
    }
    
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // onMessage never calls reply itself.
        Messages.ImagePickerApi.b(api, message, reply);
    }
}
