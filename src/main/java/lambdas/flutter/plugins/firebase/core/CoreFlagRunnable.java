package lambdas.flutter.plugins.firebase.core;

import f.e.a.b.l.h_2;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

/**
 * Captures the same values as CoreStringRunnable but calls a different static method, so swapping
 * the two changes which method runs.
 */
public final class CoreFlagRunnable implements Runnable {
    public final String name;
    public final Boolean flag;
    public final h_2 task;

    public CoreFlagRunnable(String name, Boolean flag, h_2 task) {
        this.name = name;
        this.flag = flag;
        this.task = task;
    }

    @Override
    public final void run() {
        FlutterFirebaseCorePlugin.r(this.name, this.flag, this.task);
    }
}
