/*
 * Defers a static core plugin call on a name and a TaskCompletionSource, so it can run on an
 * executor while the caller waits on the source's Task.
 */
package lambdas.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

public final class CoreNameRunnable implements Runnable {
    public final String name;
    public final TaskCompletionSource task;

    public CoreNameRunnable(String name, TaskCompletionSource task) {
        this.name = name;
        this.task = task;
    }

    @Override
    public final void run() {
        // The name is passed unchanged; null or empty values are not filtered here.
        FlutterFirebaseCorePlugin.g(this.name, this.task);
    }
}
