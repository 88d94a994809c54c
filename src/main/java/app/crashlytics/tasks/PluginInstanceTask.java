/*
 * Lets the plugin's instance method f run later, on whatever executor receives this task, with the
 * completion source captured at construction.
 */
package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

public final class PluginInstanceTask implements Runnable {
    public final FlutterFirebaseCrashlyticsPlugin plugin;
    public final com.google.android.gms.tasks.TaskCompletionSource result;
    
    public PluginInstanceTask(FlutterFirebaseCrashlyticsPlugin plugin, com.google.android.gms.tasks.TaskCompletionSource result) {
        this.plugin = plugin;
        this.result = result;
    }
    
    @Override
    public final void run() {
        // A null plugin throws NullPointerException here.
        plugin.f(result);
    }
}
