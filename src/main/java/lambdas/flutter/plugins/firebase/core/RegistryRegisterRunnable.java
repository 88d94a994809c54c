/*
 * Defers a static plugin-registry call that takes a registry value and a TaskCompletionSource, so
 * it can run on an executor. The caller learns the outcome through the source's Task.
 */
package lambdas.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import f.e.d.i_2;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

public final class RegistryRegisterRunnable implements Runnable {
    public final i_2 registry;
    public final TaskCompletionSource task;

    public RegistryRegisterRunnable(i_2 registry, TaskCompletionSource task) {
        this.registry = registry;
        this.task = task;
    }

    @Override
    public final void run() {
        // Both captured values are passed unchanged, with no null checks here.
        FlutterFirebasePluginRegistry.b(this.registry, this.task);
    }
}
