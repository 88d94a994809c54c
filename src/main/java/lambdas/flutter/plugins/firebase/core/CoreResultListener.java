package lambdas.flutter.plugins.firebase.core;

import f.e.a.b.l.c_2;
import f.e.a.b.l.g_2;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.Result;

/**
 * Takes the core plugin's own Result type, not MethodChannel.Result as the analytics listener
 * does.
 */
public final class CoreResultListener implements c_2 {
    public final Result result;

    public CoreResultListener(Result result) {
        this.result = result;
    }

    @Override
    public final void a(g_2 task) {
        FlutterFirebaseCorePlugin.n(this.result, task);
    }
}
