package lambdas.flutter.plugins.firebase.core;

import f.e.a.b.l.h_2;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

/**
 * Forwards only the task to an instance method of the captured plugin.
 */
public final class CoreTaskRunnable implements Runnable {
    public final FlutterFirebaseCorePlugin plugin;
    public final h_2 task;

    public CoreTaskRunnable(FlutterFirebaseCorePlugin plugin, h_2 task) {
        this.plugin = plugin;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.m(this.task);
    }
}
