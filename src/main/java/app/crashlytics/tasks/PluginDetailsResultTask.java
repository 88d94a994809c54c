/*
 * Binds a plugin instance, a completion source and an f.e.d.i_2 value, so that running the task
 * calls plugin.i with the source and that value.
 */
package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

public final class PluginDetailsResultTask implements Runnable {
    public final FlutterFirebaseCrashlyticsPlugin plugin;
    public final com.google.android.gms.tasks.TaskCompletionSource result;
    public final f.e.d.i_2 request;
    
    public PluginDetailsResultTask(FlutterFirebaseCrashlyticsPlugin plugin, com.google.android.gms.tasks.TaskCompletionSource result, f.e.d.i_2 request) {
        this.plugin = plugin;
        this.result = result;
        this.request = request;
    }
    
    @Override
    public final void run() {
        // If plugin is null, this throws NullPointerException before i is reached.
        plugin.i(result, request);
    }
}
