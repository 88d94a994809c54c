/*
 * Defers a static core plugin call that takes a name, a Boolean flag and a TaskCompletionSource,
 * so it can run on an executor.
 */
package lambdas.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

public final class CoreFlagRunnable implements Runnable {
    public final String name;
    /**
     * Boxed Boolean that is never unboxed here, so null passes through to the static method
     * without an exception in this class.
     */
    public final Boolean flag;
    public final TaskCompletionSource task;

    public CoreFlagRunnable(String name, Boolean flag, TaskCompletionSource task) {
        this.name = name;
        this.flag = flag;
        this.task = task;
    }

    @Override
    public final void run() {
        FlutterFirebaseCorePlugin.r(this.name, this.flag, this.task);
    }
}
