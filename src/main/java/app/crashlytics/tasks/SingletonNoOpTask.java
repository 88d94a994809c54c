/*
 * Provides one shared Runnable, INSTANCE, whose run calls the static
 * FlutterFirebaseCrashlyticsPlugin.c with no arguments; the class holds no per-instance state.
 */
package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

public final class SingletonNoOpTask implements Runnable {
    public static final SingletonNoOpTask INSTANCE = new SingletonNoOpTask();

    @Override
    public final void run() {
        FlutterFirebaseCrashlyticsPlugin.c();
        throw null;
    }
}
