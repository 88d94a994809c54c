/*
 * Defers the static FlutterFirebaseCrashlyticsPlugin.g, passing the single completion source
 * stored in the task field when run is called.
 */
package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

public final class ResultStaticTask implements Runnable {
    public final com.google.android.gms.tasks.TaskCompletionSource task;
    
    public ResultStaticTask(com.google.android.gms.tasks.TaskCompletionSource task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        FlutterFirebaseCrashlyticsPlugin.g(task);
    }
}
