/*
 * Wraps a call to the static FlutterFirebaseCrashlyticsPlugin.r as a Runnable, so the argument map
 * and completion source fixed at construction reach it only when run executes.
 */
package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import java.util.Map;

public final class MapResultStaticTask implements Runnable {
    public final Map arguments;
    public final com.google.android.gms.tasks.TaskCompletionSource result;
    
    public MapResultStaticTask(Map arguments, com.google.android.gms.tasks.TaskCompletionSource result) {
        this.arguments = arguments;
        this.result = result;
    }
    
    @Override
    public final void run() {
        FlutterFirebaseCrashlyticsPlugin.r(arguments, result);
    }
}
