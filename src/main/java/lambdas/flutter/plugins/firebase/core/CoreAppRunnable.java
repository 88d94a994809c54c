/*
 * Defers a core plugin call on an executor, capturing the plugin, a registry value and a
 * TaskCompletionSource through which the work's Task can be completed. The caller keeps the
 * source's Task to learn the outcome.
 */
package lambdas.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import f.e.d.i_2;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

public final class CoreAppRunnable implements Runnable {
    public final FlutterFirebaseCorePlugin plugin;
    public final i_2 registry;
    public final TaskCompletionSource task;

    public CoreAppRunnable(FlutterFirebaseCorePlugin plugin, i_2 registry, TaskCompletionSource task) {
        this.plugin = plugin;
        this.registry = registry;
        this.task = task;
    }

    @Override
    public final void run() {
        // The registry value is passed as captured; this class never checks it for null.
        this.plugin.i(this.registry, this.task);
    }
}
