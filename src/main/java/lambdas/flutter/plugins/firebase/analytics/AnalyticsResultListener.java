/*
 * Bridges completion of a Play services Task back to a Flutter method-channel Result. When the
 * Task finishes, whether it succeeded, failed or was cancelled, the stored Result and the finished
 * Task go to a static plugin helper that decides what reply to send.
 */
package lambdas.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

public final class AnalyticsResultListener implements OnCompleteListener {
    public final MethodChannel.Result result;

    public AnalyticsResultListener(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onComplete(Task task) {
        // The listener adds no logic of its own; the helper receives the completed Task, so it can
        // inspect success, exception or result.
        FlutterFirebaseAnalyticsPlugin.r(this.result, task);
    }
}
