/*
 * Turns a view focus change into a call on the views controller callback, carrying along the
 * creation request captured at construction. It has the same shape as the deferred variant but
 * calls a different controller method, so the two listeners are not interchangeable.
 */
package h.platformview.callbacks;

import android.view.View;

import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;
import io.flutter.plugin.platform.PlatformViewsController$1;

public final class PlatformViewFocusListener implements View.OnFocusChangeListener {
    public final PlatformViewsController$1 viewController;
    public final
    PlatformViewsChannel.PlatformViewCreationRequest request;

    public PlatformViewFocusListener(PlatformViewsController$1 viewController, PlatformViewsChannel.PlatformViewCreationRequest request) {
        this.viewController = viewController;
        this.request = request;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Each focus event, gained or lost, reaches the controller with the same stored request;
        // this class keeps no state between events.
        this.viewController.b(this.request, view, hasFocus);
    }
}
