package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

/**
 * Holds one task handle so the static plugin call can be deferred until run() is invoked.
 */
public final class ResultStaticTask implements Runnable {
    public final f.e.a.b.l.h_2 task;
    
    public ResultStaticTask(f.e.a.b.l.h_2 task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        FlutterFirebaseCrashlyticsPlugin.g(task);
    }
}
