/*
 * Defers a no-argument call on the platform views controller, so it can be posted to a handler or
 * executor; the controller reference is the only captured state.
 */
package h.platformview.callbacks;

import io.flutter.plugin.platform.PlatformViewsController;

public final class ViewControllerFlushRunnable implements Runnable {
    public final PlatformViewsController viewController;

    public ViewControllerFlushRunnable(PlatformViewsController viewController) {
        this.viewController = viewController;
    }

    @Override
    public final void run() {
        this.viewController.d();
    }
}
