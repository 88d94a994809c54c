package app.crashlytics.tasks;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

/**
 * Passes each task given to a() to the static plugin call, always with the one bound channel
 * result.
 */
public final class ResultCallbackAdapter implements f.e.a.b.l.c_2 {
    public final MethodChannel.Result result;
    
    public ResultCallbackAdapter(MethodChannel.Result result) {
        this.result = result;
    }
    
    @Override
    public final void a(f.e.a.b.l.g_2 task) {
        FlutterFirebaseCrashlyticsPlugin.k(result, task);
    }
}
