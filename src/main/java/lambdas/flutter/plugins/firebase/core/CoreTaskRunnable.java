/*
 * Captures the core plugin and a TaskCompletionSource so a plugin method can run later on an
 * executor, with its Task reporting the outcome.
 */
package lambdas.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

public final class CoreTaskRunnable implements Runnable {
    public final FlutterFirebaseCorePlugin plugin;
    public final TaskCompletionSource task;

    public CoreTaskRunnable(FlutterFirebaseCorePlugin plugin, TaskCompletionSource task) {
        this.plugin = plugin;
        this.task = task;
    }

    @Override
    public final void run() {
        // The source is the only argument; the work depends on plugin state when run executes.
        this.plugin.m(this.task);
    }
}
