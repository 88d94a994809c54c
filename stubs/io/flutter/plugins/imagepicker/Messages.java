// Stand-in for image_picker's pigeon-generated Messages: plain, the message dispatchers its lambdas call, with empty bodies.
package io.flutter.plugins.imagepicker;

import io.flutter.plugin.common.BasicMessageChannel;

public class Messages {
    public interface ImagePickerApi {
        static void a(ImagePickerApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void b(ImagePickerApi api, Object message, BasicMessageChannel.Reply reply) {}
        static void c(ImagePickerApi api, Object message, BasicMessageChannel.Reply reply) {}
    }
}
