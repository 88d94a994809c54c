package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import java.util.Map;

/**
 * Same capture as the other static map tasks, but run() routes the map and result to static entry
 * j.
 */
public final class MapResultSecondaryTask implements Runnable {
    public final Map arguments;
    public final f.e.a.b.l.h_2 result;
    
    public MapResultSecondaryTask(Map arguments, f.e.a.b.l.h_2 result) {
        this.arguments = arguments;
        this.result = result;
    }
    
    @Override
    public final void run() {
        FlutterFirebaseCrashlyticsPlugin.j(arguments, result);
    }
}
