// Stand-in for the Flutter engine's PlatformViewsChannel: the request types the platform-view callbacks carry.
package io.flutter.embedding.engine.systemchannels;

public class PlatformViewsChannel {
    public static class PlatformViewCreationRequest {
    }

    public interface PlatformViewBufferResized {
    }
}
