/*
 * Packages one deferred resize step for a virtual display as a Runnable. The controller callback,
 * the display controller, a density factor and the resized-buffer description are captured up
 * front, and run hands all four to the callback in a single call. Every field is final, so run
 * sees exactly the values given at construction, however late it executes.
 */
package h.platformview.callbacks;

import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;
import io.flutter.plugin.platform.PlatformViewsController$1;
import io.flutter.plugin.platform.VirtualDisplayController;

public final class PlatformViewResizeRunnable implements Runnable {
    public final
    PlatformViewsController$1 viewController;
    public final VirtualDisplayController displayController;
    /**
     * Scale factor passed through untouched; no conversion or rounding happens in this class.
     */
    public final float density;
    public final
    PlatformViewsChannel.PlatformViewBufferResized bufferResized;

    public PlatformViewResizeRunnable(PlatformViewsController$1 viewController, VirtualDisplayController displayController, float density, PlatformViewsChannel.PlatformViewBufferResized bufferResized) {
        this.viewController = viewController;
        this.displayController = displayController;
        this.density = density;
        this.bufferResized = bufferResized;
    }

    @Override
    public final void run() {
        // All captured arguments go to the callback in one call, so the display controller,
        // density and buffer description always come from the same construction.
        this.viewController.f(this.displayController, this.density, this.bufferResized);
    }
}
