package lambdas.flutter.plugins.firebase.core;

import f.e.a.b.l.h_2;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

/**
 * Only the task is captured, since the static target takes nothing else.
 */
public final class RegistryClearRunnable implements Runnable {
    public final h_2 task;

    public RegistryClearRunnable(h_2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FlutterFirebasePluginRegistry.a(this.task);
    }
}
