/*
 * Shows a title-less screen whose layout and views are looked up by name at runtime, then hands
 * those views to the registered ServiceCallback to fill in. If no callback is registered during
 * onCreate or onResume, it cancels the notification with id -60876 and the
 * LibraryParentCheckReceiver alarm with request code -60876. In that case onResume also finishes
 * the activity, provided the notification manager was obtained. A static field points at the
 * current instance from onCreate until onDestroy.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.receiver.LibraryParentCheckReceiver;

public class ActivityNotificationServiceInfo extends Activity {
	private ImageView m_vwIcon = null;
	private TextView m_vwMessage = null;
	private ImageButton m_vwCancel = null;
	private static Activity m_vwInstance;

	/**
	 * Runs on every resume and passes the installed pattern version and an empty string to the
	 * callback, so the message view is refreshed each time the screen returns.
	 */
	private void refreshInfo() {
		String version = GlobalValues.getInstalledPatternVersion();
		if (ServiceCallbackController.getServiceCallback() != null) {
			ServiceCallbackController.getServiceCallback()
					.onActivityNotificationInfoGetInfo(this, version, "",
							m_vwMessage);
		} else {
			NotificationManager notificationManager = (NotificationManager) getApplicationContext()
					.getSystemService(DroidXLibraryManager.decodeString(""));
			if (notificationManager != null) {
				notificationManager.cancel(-60876);
				/** 로컬 Alarmmanager 제거 */
				cancelParentCheckAlarm();
				finish();
			}
		}
	}

	private void cancelParentCheckAlarm() {
		if (getApplicationContext() != null) {
			AlarmManager mAlarmManager = (AlarmManager) getSystemService(DroidXLibraryManager
					.decodeString(""));
			// Extras do not take part in PendingIntent matching, so this intent still matches the
			// one LibraryParentCheckReceiver builds without the package extra.
			Intent service = new Intent(ActivityNotificationServiceInfo.this,
					LibraryParentCheckReceiver.class);
			service.putExtra(Constants.DX_NOTIFICATION_PARENT_NAME,
					getPackageName());
			int alarmRequestCode = -60876;
			// The FLAG_NO_CREATE lookup returns null when no alarm is registered, so nothing is
			// created just to be cancelled.
			PendingIntent existanceChecker = PendingIntent.getBroadcast(
					getApplicationContext(), alarmRequestCode, service,
					PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
			if (existanceChecker != null) {
				PendingIntent cancelIntent = PendingIntent.getBroadcast(
						getApplicationContext(), alarmRequestCode, service,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				if (cancelIntent != null) {
					mAlarmManager.cancel(cancelIntent);
					cancelIntent.cancel();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// getIdentifier returns 0 for an unknown name, and setContentView(0) then throws
		// Resources.NotFoundException. The layout name must therefore exist in the package.
		setContentView(getResources().getIdentifier(
				Constants.DX_NOTIFICATION_LAYOUT_ID,
				DroidXLibraryManager.decodeString(""),
				getPackageName()));
		m_vwInstance = this;

		if (this.m_vwIcon == null)
			this.m_vwIcon = ((ImageView) this.findViewById(this.getResources()
					.getIdentifier(
							DroidXLibraryManager.decodeString(""),
							DroidXLibraryManager.decodeString(""),
							this.getPackageName())));

		if (this.m_vwMessage == null)
			this.m_vwMessage = ((TextView) this
					.findViewById(this
							.getResources()
							.getIdentifier(
									Constants.DX_NOTIFICATION_VIEW_ID,
									DroidXLibraryManager.decodeString(""),
									this.getPackageName())));

		// Requires the icon view to exist in the layout. findViewById returns null otherwise, and
		// this call would throw.
		this.m_vwIcon.setImageResource(this
				.getResources()
				.getIdentifier(
						DroidXLibraryManager.decodeString(""),
						DroidXLibraryManager.decodeString(""),
						this.getPackageName()));

		// The callback receives the activity and its views so it can set the message, icon and
		// cancel button itself.
		if (ServiceCallbackController.getServiceCallback() != null) {
			ServiceCallbackController.getServiceCallback()
					.onActivityNotificationInfoOnCreate(m_vwInstance,
							m_vwMessage, m_vwIcon, m_vwCancel);
		} else {
			NotificationManager notificationManager = (NotificationManager) getApplicationContext()
					.getSystemService(DroidXLibraryManager.decodeString(""));
			if (notificationManager != null) {
				notificationManager.cancel(-60876);
				/** 로컬 Alarmmanager 제거 */
				cancelParentCheckAlarm();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Cleared before super.onDestroy so the static field no longer refers to a destroyed
		// activity.
		m_vwInstance = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because refreshInfo runs here, the callback check and cleanup also happen each time the
		// user comes back to this screen.
		this.refreshInfo();
	}

}
