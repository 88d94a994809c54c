/*
 * Defers a static plugin-registry call that takes only a TaskCompletionSource, so it can run on an
 * executor while the caller waits on the source's Task.
 */
package lambdas.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

public final class RegistryClearRunnable implements Runnable {
    public final TaskCompletionSource task;

    public RegistryClearRunnable(TaskCompletionSource task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Static call, so no registry instance is captured.
        FlutterFirebasePluginRegistry.a(this.task);
    }
}
