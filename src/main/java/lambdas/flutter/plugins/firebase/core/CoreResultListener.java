/*
 * Bridges completion of a Play services Task to a Pigeon-generated Result. When the Task finishes
 * in any state, the stored Result and the Task go to a static plugin helper that chooses the
 * reply.
 */
package lambdas.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore.Result;

public final class CoreResultListener implements OnCompleteListener {
    public final Result result;

    public CoreResultListener(Result result) {
        this.result = result;
    }

    @Override
    public final void onComplete(Task task) {
        // The finished Task is passed whole, so the helper can tell success from failure.
        FlutterFirebaseCorePlugin.n(this.result, task);
    }
}
