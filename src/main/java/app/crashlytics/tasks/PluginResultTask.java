/*
 * Wraps the instance call plugin.b in a Runnable whose only argument is the completion source.
 */
package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

public final class PluginResultTask implements Runnable {
    public final FlutterFirebaseCrashlyticsPlugin plugin;
    public final com.google.android.gms.tasks.TaskCompletionSource result;
    
    public PluginResultTask(FlutterFirebaseCrashlyticsPlugin plugin, com.google.android.gms.tasks.TaskCompletionSource result) {
        this.plugin = plugin;
        this.result = result;
    }
    
    @Override
    public final void run() {
        // run returns nothing and never touches the source directly.
        plugin.b(result);
    }
}
