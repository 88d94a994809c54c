/*
 * Routes focus changes of one platform view to the views controller, tagged with the integer view
 * id fixed at construction, so the controller can tell which view changed.
 */
package h.platformview.callbacks;

import android.view.View;

import io.flutter.plugin.platform.PlatformViewsController;

public final class PlatformViewFocusIndexListener implements View.OnFocusChangeListener {
    public final PlatformViewsController viewController;
    public final int viewId;

    public PlatformViewFocusIndexListener(PlatformViewsController viewController, int viewId) {
        this.viewController = viewController;
        this.viewId = viewId;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The stored id goes first, then the view and its new focus state; a listener reused on
        // another view would still report its original id.
        this.viewController.b(this.viewId, view, hasFocus);
    }
}
