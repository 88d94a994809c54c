// Stand-in for the Flutter engine's PlatformViewsController: plain, with the members its callbacks call.
package io.flutter.plugin.platform;

import android.view.View;

public class PlatformViewsController {
    public void b(int viewId, View view, boolean hasFocus) {
    }

    public void d() {
    }
}
