package app.crashlytics.tasks;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

/**
 * Passes each task given to onComplete() to the static plugin call, always with the one bound
 * channel result.
 */
public final class ResultCallbackAdapter implements com.google.android.gms.tasks.OnCompleteListener {
    public final MethodChannel.Result result;
    
    public ResultCallbackAdapter(MethodChannel.Result result) {
        this.result = result;
    }
    
    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        FlutterFirebaseCrashlyticsPlugin.k(result, task);
    }
}
