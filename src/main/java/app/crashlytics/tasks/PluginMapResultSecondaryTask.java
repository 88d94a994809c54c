/*
 * Holds a plugin, an argument map and a completion source; run invokes plugin.p with the map and
 * the source, using the stored plugin as the receiver.
 */
package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import java.util.Map;

public final class PluginMapResultSecondaryTask implements Runnable {
    public final FlutterFirebaseCrashlyticsPlugin plugin;
    public final Map arguments;
    public final com.google.android.gms.tasks.TaskCompletionSource result;
    
    public PluginMapResultSecondaryTask(FlutterFirebaseCrashlyticsPlugin plugin, Map arguments, com.google.android.gms.tasks.TaskCompletionSource result) {
        this.plugin = plugin;
        this.arguments = arguments;
        this.result = result;
    }
    
    @Override
    public final void run() {
        // Exceptions from p are not caught here and reach the executor running the task.
        plugin.p(arguments, result);
    }
}
