package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

/**
 * Binds a plugin, a result handle and a request object; run() passes the result before the
 * request, matching the constructor order.
 */
public final class PluginDetailsResultTask implements Runnable {
    public final FlutterFirebaseCrashlyticsPlugin plugin;
    public final f.e.a.b.l.h_2 result;
    public final f.e.d.i_2 request;
    
    public PluginDetailsResultTask(FlutterFirebaseCrashlyticsPlugin plugin, f.e.a.b.l.h_2 result, f.e.d.i_2 request) {
        this.plugin = plugin;
        this.result = result;
        this.request = request;
    }
    
    @Override
    public final void run() {
        plugin.i(result, request);
    }
}
