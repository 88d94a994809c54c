/*
 * Defers plugin.m until run is called, keeping the argument map and completion source in final
 * fields, so every run uses the same references.
 */
package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import java.util.Map;

public final class PluginMapResultTask implements Runnable {
    public final FlutterFirebaseCrashlyticsPlugin plugin;
    public final Map arguments;
    public final com.google.android.gms.tasks.TaskCompletionSource result;
    
    public PluginMapResultTask(FlutterFirebaseCrashlyticsPlugin plugin, Map arguments, com.google.android.gms.tasks.TaskCompletionSource result) {
        this.plugin = plugin;
        this.arguments = arguments;
        this.result = result;
    }
    
    @Override
    public final void run() {
        // The map is not checked and is passed as given, including null.
        plugin.m(arguments, result);
    }
}
