// Stand-in for the Flutter engine's anonymous PlatformViewsController$1 (the platform-views channel handler): plain.
package io.flutter.plugin.platform;

import android.view.View;
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;

public class PlatformViewsController$1 {
    public void b(PlatformViewsChannel.PlatformViewCreationRequest request, View view, boolean hasFocus) {
    }

    public void d(PlatformViewsChannel.PlatformViewCreationRequest request, View view, boolean hasFocus) {
    }

    public void f(VirtualDisplayController controller, float density, PlatformViewsChannel.PlatformViewBufferResized resized) {
    }
}
