// Stand-in for the Flutter embedding's FlutterFragmentActivity: it builds a FlutterEngine and calls
// configureFlutterEngine when the activity first starts (the embedding's fragment, added on create, attaches then);
// the engine is destroyed with the activity.
package io.flutter.embedding.android;

import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onStart() {
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine();
            configureFlutterEngine(flutterEngine);
        }
        super.onStart();
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) flutterEngine.destroy();
        flutterEngine = null;
    }
}
