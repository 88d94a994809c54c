/*
 * Defers a core plugin call that takes Pigeon-generated Firebase options, a name and a
 * TaskCompletionSource, so the work can run on an executor. All four values are captured at
 * construction, and run passes the options first, then the name, then the source. The caller
 * follows the source's Task for the result.
 */
package lambdas.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.PigeonFirebaseOptions;

public final class CoreOptionsRunnable implements Runnable {
    public final FlutterFirebaseCorePlugin plugin;
    /**
     * Held by reference; if the caller changes the options object before run executes, the plugin
     * method sees the change.
     */
    public final PigeonFirebaseOptions options;
    public final String name;
    public final TaskCompletionSource task;

    public CoreOptionsRunnable(FlutterFirebaseCorePlugin plugin, PigeonFirebaseOptions options, String name, TaskCompletionSource task) {
        this.plugin = plugin;
        this.options = options;
        this.name = name;
        this.task = task;
    }

    @Override
    public final void run() {
        this.plugin.k(this.options, this.name, this.task);
    }
}
