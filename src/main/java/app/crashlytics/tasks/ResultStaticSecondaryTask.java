/*
 * Carries one completion source into a later call of the static
 * FlutterFirebaseCrashlyticsPlugin.n; because n is static, no plugin instance is stored.
 */
package app.crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

public final class ResultStaticSecondaryTask implements Runnable {
    public final com.google.android.gms.tasks.TaskCompletionSource result;
    
    public ResultStaticSecondaryTask(com.google.android.gms.tasks.TaskCompletionSource result) {
        this.result = result;
    }
    
    @Override
    public final void run() {
        FlutterFirebaseCrashlyticsPlugin.n(result);
    }
}
