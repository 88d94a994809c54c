/*
 * Defers a static core plugin call that takes a name, a Boolean flag and a TaskCompletionSource.
 * It has the same shape as the flag variant but calls a different static method.
 */
package lambdas.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

public final class CoreStringRunnable implements Runnable {
    public final String name;
    /**
     * Boxed Boolean passed without unboxing, so a null flag does not throw in this class.
     */
    public final Boolean flag;
    public final TaskCompletionSource task;

    public CoreStringRunnable(String name, Boolean flag, TaskCompletionSource task) {
        this.name = name;
        this.flag = flag;
        this.task = task;
    }

    @Override
    public final void run() {
        FlutterFirebaseCorePlugin.q(this.name, this.flag, this.task);
    }
}
