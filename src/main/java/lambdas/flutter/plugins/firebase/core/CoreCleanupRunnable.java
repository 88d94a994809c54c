/*
 * Captures the core plugin and a TaskCompletionSource so a plugin method can run later on an
 * executor. The outcome reaches the caller through the source's Task.
 */
package lambdas.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

public final class CoreCleanupRunnable implements Runnable {
    public final FlutterFirebaseCorePlugin plugin;
    public final TaskCompletionSource task;

    public CoreCleanupRunnable(FlutterFirebaseCorePlugin plugin, TaskCompletionSource task) {
        this.plugin = plugin;
        this.task = task;
    }

    @Override
    public final void run() {
        // The source is the only argument, so the call depends on plugin state at run time.
        this.plugin.p(this.task);
    }
}
