/*
 * Turns a view focus change into a call on the views controller callback, paired with the creation
 * request captured when the listener was built. Every focus event on that view reports the same
 * request, so one listener instance belongs to one creation request.
 */
package h.platformview.callbacks;

import android.view.View;

import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel;
import io.flutter.plugin.platform.PlatformViewsController$1;

public final class PlatformViewFocusDeferListener implements View.OnFocusChangeListener {
    public final
    PlatformViewsController$1 viewController;
    public final
    PlatformViewsChannel.PlatformViewCreationRequest request;

    public PlatformViewFocusDeferListener(PlatformViewsController$1 viewController, PlatformViewsChannel.PlatformViewCreationRequest request) {
        this.viewController = viewController;
        this.request = request;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Both gaining and losing focus are forwarded; no filtering happens here, so the
        // controller method has to act on the hasFocus flag itself.
        this.viewController.d(this.request, view, hasFocus);
    }
}
