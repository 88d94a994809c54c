/*
 * Reacts to a broadcast by looking for a running service whose class name ends with a decoded
 * suffix. If no such service is found, or if one is found but no ServiceCallback is registered, it
 * removes the notification and the pending alarm that targets this receiver. onReceive must store
 * the application context before checkParentService runs, because both helpers read that field.
 * The notification id and the alarm request code are both -60876, the same values
 * ActivityNotificationServiceInfo uses for its own cleanup.
 */
package net.melvivio.droidx3.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class LibraryParentCheckReceiver extends BroadcastReceiver {

	private final String TAG = LibraryParentCheckReceiver.class.getSimpleName();
	private Context context = null;

	/** 아래의 2가지 경우 일때 Noti, Alarmmanager 제거 */
	// 1) 부모 서비스가 실행 중이 아닐 때,
	// 2) ServiceCallback 인터페이스가 등록되어 있지 않을 때
	private void checkParentService(Intent intent) {
		String parentAppPackageName = intent
				.getStringExtra(Constants.DX_NOTIFICATION_PARENT_NAME);
		ActivityManager manager = (ActivityManager) context
				.getSystemService(DroidXLibraryManager.decodeString(""));
		// At most 1000 running services are examined, and the loop stops at the first class name
		// that ends with the suffix.
		Iterator<ActivityManager.RunningServiceInfo> iter = manager.getRunningServices(1000).iterator();
		boolean bExistParentService = false;
		while (iter.hasNext()) {
			ActivityManager.RunningServiceInfo serviceInfo = iter.next();
			if (serviceInfo.service.getClassName().endsWith(
					DroidXLibraryManager.decodeString(""))) {
				DXLog.LOGD(TAG, serviceInfo.service.toString());
				bExistParentService = true;
				break;
			}
		}
		if (!bExistParentService) {
			DXLog.LOGD(TAG,
					DroidXLibraryManager.decodeString("")
							+ parentAppPackageName);
			cancelNotificationAndAlarm();
		} else {
			// 모듈이 존재하지만 이를 감시하는 Callback을 등록 하지 않았을 때
			if (ServiceCallbackController.getServiceCallback() == null) {
				cancelNotificationAndAlarm();
			}
		}

	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		// checkParentService and cancelNotificationAndAlarm read this field, so it has to be set
		// first.
		context = arg0.getApplicationContext();
		String message = DroidXLibraryManager.decodeString("")
				+ intent.getStringExtra(Constants.DX_NOTIFICATION_PARENT_NAME);
		checkParentService(intent);
	}

	private void cancelNotificationAndAlarm() {
		DXLog.LOGD(TAG, DroidXLibraryManager.decodeString(""));

		// Clear notification
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(DroidXLibraryManager.decodeString(""));
		if (notificationManager != null) {
			notificationManager.cancel(-60876);
		}

		// Clear AlarmManager
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(DroidXLibraryManager.decodeString(""));
		Intent alarmIntent = new Intent(context,
				LibraryParentCheckReceiver.class);
		int alarmRequestCode = -60876;
		// FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cleanup runs only
		// if the alarm was scheduled. The match uses the request code and the intent's target
		// component; extras are ignored.
		PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context,
				alarmRequestCode, alarmIntent,
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (alarmManager != null && alarmPendingIntent != null) {
			DXLog.LOGD(TAG, DroidXLibraryManager.decodeString(""));
			// Looking up the same PendingIntent again without FLAG_NO_CREATE gives the instance
			// that AlarmManager.cancel needs. The PendingIntent itself is then cancelled as well.
			alarmPendingIntent = PendingIntent.getBroadcast(context,
					alarmRequestCode, alarmIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			if (alarmPendingIntent != null) {
				alarmManager.cancel(alarmPendingIntent);
				alarmPendingIntent.cancel();
			}
		}

	}

}
