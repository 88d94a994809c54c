/*
 * Connects a Flutter message channel to the image picker API: every incoming message and its reply
 * go, with the stored api, to static Messages.ImagePickerApi.a.
 */
package app.imagepicker.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.imagepicker.Messages;

public final class ImagePickerHandlerThree implements BasicMessageChannel.MessageHandler {
    public final Messages.ImagePickerApi api;
    
    public ImagePickerHandlerThree(Messages.ImagePickerApi api) {
        this.api = api;
    }
    
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Nothing is decoded here; the message passes through raw.
        Messages.ImagePickerApi.a(api, message, reply);
    }
}
