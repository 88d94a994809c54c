/*
 * Routes channel messages to the image picker API: every onMessage call forwards the stored api,
 * the message and its reply to static Messages.ImagePickerApi.c.
 */
package app.imagepicker.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.imagepicker.Messages;

public final class ImagePickerHandlerTwo implements BasicMessageChannel.MessageHandler {
    public final Messages.ImagePickerApi api;
    
    public ImagePickerHandlerTwo(Messages.ImagePickerApi api) {
        this.api = api;
    }
    
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // onMessage never calls reply itself.
        Messages.ImagePickerApi.c(api, message, reply);
    }
}
