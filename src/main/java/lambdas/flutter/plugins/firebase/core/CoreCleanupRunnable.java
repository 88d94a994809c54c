package lambdas.flutter.plugins.firebase.core;

import f.e.a.b.l.h_2;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

/**
 * Exceptions from the call are not caught here and propagate to the thread that invokes run().
 */
public final class CoreCleanupRunnable implements Runnable {
    public final FlutterFirebaseCorePlugin plugin;
    public final h_2 task;

    public CoreCleanupRunnable(FlutterFirebaseCorePlugin plugin, h_2 task) {
        this.plugin = plugin;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.p(this.task);
    }
}
