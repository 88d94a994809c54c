package lambdas.flutter.plugins.firebase.core;

import f.e.a.b.l.h_2;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

/**
 * The flag is a boxed Boolean, so it can be null. It is passed through here without unboxing.
 */
public final class CoreStringRunnable implements Runnable {
    public final String name;
    public final Boolean flag;
    public final h_2 task;

    public CoreStringRunnable(String name, Boolean flag, h_2 task) {
        this.name = name;
        this.flag = flag;
        this.task = task;
    }

    @Override
    public final void run() {
        FlutterFirebaseCorePlugin.q(this.name, this.flag, this.task);
    }
}
