package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

/**
 * Holds only a result handle; run() hands it to static entry d on every invocation.
 */
public final class ResultStaticTertiaryTask implements Runnable {
    public final f.e.a.b.l.h_2 result;
    
    public ResultStaticTertiaryTask(f.e.a.b.l.h_2 result) {
        this.result = result;
    }
    
    @Override
    public final void run() {
        FlutterFirebaseCrashlyticsPlugin.d(result);
    }
}
