/*
 * Handles the Delete and Confirm buttons by matching the action text to a stored real-time result.
 * The part after the prefix must start with the result's package name and end with its target
 * path. For example, a package "com.a" and path "/data/app/a.apk" match the target
 * "com.a/data/app/a.apk". The matching notification is cancelled, the entry leaves the shared
 * store, and the service stops itself.
 */
package net.melvivio.droidx3.notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.ScanResult;

// Delete / Confirm buttons of the real-time result notification
public class NotificationActionIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action skips straight to stopping.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            boolean delete = action.startsWith(Constants.DX_REALTIME_NOTIFICATION_DELETE_ACTION);
            // Any action that does not start with the delete prefix is handled as confirm, and the
            // confirm prefix's length is cut from it.
            String target = action.substring((delete ? Constants.DX_REALTIME_NOTIFICATION_DELETE_ACTION
                    : Constants.DX_REALTIME_NOTIFICATION_CONFIRM_ACTION).length());
            // Only the stores for types 3 and 4 are searched; getMalwareStore creates them empty
            // if they do not exist yet.
            for (int type = 3; type <= 4; type++) {
                HashMap<String, ScanResult> store = GlobalValues.getMalwareStore(type);
                for (Map.Entry<String, ScanResult> e : store.entrySet()) {
                    ScanResult r = e.getValue();
                    // String.valueOf turns a null path or package into "null", so such a result
                    // matches only targets that contain that text.
                    if (!target.endsWith(String.valueOf(r.getTargetPath())) || !target.startsWith(String.valueOf(r.getPackageName()))) {
                        continue;
                    }
                    // Removal happens only for delete with the remove extra set to true; confirm,
                    // or a false extra, only dismisses.
                    if (delete && intent.getBooleanExtra(Constants.DX_MALWARE_REMOVE_TYPE, false)) {
                        // Type 3 opens the system uninstall screen for the package. Type 4 deletes
                        // the file, and the result of the delete is ignored.
                        if (type == 3) {
                            Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", r.getPackageName(), null));
                            // NEW_TASK is needed to start an activity from a service context.
                            uninstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(uninstall);
                        } else {
                            new File(r.getTargetPath()).delete();
                        }
                    }
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    if (manager != null) {
                        manager.cancel(r.getPackageName().hashCode());
                    }
                    // Removing and then breaking right away stops the loop before it touches the
                    // changed map, and handles one match per type.
                    store.remove(e.getKey());
                    break;
                }
            }
        }
        // stopSelf(startId) stops only if no newer start has come in; NOT_STICKY means the service
        // is not restarted after the process is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
