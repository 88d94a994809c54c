/*
 * Captures an argument map and a completion source, and later forwards both, in that order, to the
 * static FlutterFirebaseCrashlyticsPlugin.q.
 */
package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import java.util.Map;

public final class MapResultTertiaryTask implements Runnable {
    public final Map arguments;
    public final com.google.android.gms.tasks.TaskCompletionSource result;
    
    public MapResultTertiaryTask(Map arguments, com.google.android.gms.tasks.TaskCompletionSource result) {
        this.arguments = arguments;
        this.result = result;
    }
    
    @Override
    public final void run() {
        // Each run repeats the call with the same two references.
        FlutterFirebaseCrashlyticsPlugin.q(arguments, result);
    }
}
