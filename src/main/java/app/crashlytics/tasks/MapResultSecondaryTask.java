/*
 * Defers a static plugin call: the argument map and completion source captured at construction are
 * handed unchanged to FlutterFirebaseCrashlyticsPlugin.j when some executor calls run.
 */
package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import java.util.Map;

public final class MapResultSecondaryTask implements Runnable {
    public final Map arguments;
    public final com.google.android.gms.tasks.TaskCompletionSource result;
    
    public MapResultSecondaryTask(Map arguments, com.google.android.gms.tasks.TaskCompletionSource result) {
        this.arguments = arguments;
        this.result = result;
    }
    
    @Override
    public final void run() {
        // run never completes the source itself.
        FlutterFirebaseCrashlyticsPlugin.j(arguments, result);
    }
}
