/*
 * Singleton front end that an app uses to drive a separate scanning service. It resolves the
 * service class, starts and binds it, then forwards scan, rooting-check and update requests as
 * Bundles keyed by Constants.DX_ACTION through the ServiceHandler held in the service field.
 * Settings setters write into static GlobalValues state rather than this instance. The handler and
 * the bound flag are set from outside through the static accessors at the end of the class, so
 * requests only reach the service once binding has completed and the handler has been stored. When
 * notification use is on, an ongoing notification is posted and a repeating alarm targets
 * LibraryParentCheckReceiver; stopService cancels both before unbinding and stopping the service.
 */
package net.melvivio.droidx3.manager.library;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import net.melvivio.d3o.messaging.LibraryRefreshTask;
import net.melvivio.d3o.messaging.ServiceHandler;
import net.melvivio.d3o.messaging.ManagerServiceConnection;
import net.melvivio.droidx3.ModuleConstants;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.notification.DroidXNotificationChannelListener;
import net.melvivio.droidx3.notification.NotificationUtil;
import net.melvivio.droidx3.receiver.LibraryParentCheckReceiver;

public class DroidXLibraryManager {
    public  static final int ALL_MARKET = 0;
    public  static final int GOOGLE_MARKET = 1;
    public  static final int ONE_STORE = 30;
    /**
     * Upper bound checked by setMarketAppSkipScan; any filter above it is rejected there.
     */
    private static final int MAX_FILTER_VALUE = 31;
    private static final String LOG_TAG = "";

    private Context context = null;
    private ServiceHandler service = null;
    private Class<ServiceHandler> serviceClass = null;
    private DroidXCallbackListenerV2 callbackListener = null;
    private DroidXNotificationChannelListener channelListener = null;

    /**
     * Class name that chkProc matches against running services. It starts as ServiceHandler's name
     * and is overwritten by the reflective constructor and by every call to the two-argument
     * getInstance.
     */
    private static String serviceClassName = ServiceHandler.class.getName();

    private boolean notificationUse = false;

    private static DroidXLibraryManager instance = null;

    private static String customActivityName = null;
    /**
     * Static, so it describes the single shared connection. bindService and unbindService keep it
     * in step with context.bindService, and setServiceBound lets other classes change it directly.
     */
    private static boolean serviceBound = false;

    /**
     * Resolves the service class by name: one fixed name when the package name matches a fixed
     * value, otherwise a name built around this package's name. If loading fails, both
     * serviceClass and context are nulled, which makes chkProc, startService and stopService
     * return false at once.
     */
    private DroidXLibraryManager(Context context) {
        this.context = context;
        try {
            if(context.getPackageName().equals(decodeString(""))) {
                serviceClass = (Class<ServiceHandler>) Class.forName("");
            } else {
                serviceClass = (Class<ServiceHandler>) Class.forName(decodeString("") + this.context.getPackageName() + decodeString(""));
            }
            if(serviceClass != null) {
                serviceClassName = serviceClass.getName();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            serviceClass = null;
            this.context = null;
        }
    }

    /**
     * Takes the class as given; serviceClassName is set by the calling getInstance, not here.
     */
    private DroidXLibraryManager(Context context, Class serviceClass) {
        this.context = context;
        this.serviceClass = (Class<ServiceHandler>) serviceClass;
    }

    /**
     * Builds the instance only on the first call. A context passed on later calls is ignored.
     */
    public static DroidXLibraryManager getInstance(Context context) {
        if(instance == null) {
            instance = new DroidXLibraryManager(context);
        }

        return  instance;
    }

    public static DroidXLibraryManager getInstance(Context context, Class serviceClass) {
        if(instance == null) {
            instance = new DroidXLibraryManager(context, serviceClass);
        }

        // Runs on every call, even when the instance already exists, so a later call changes the
        // name chkProc looks for while serviceClass keeps its first value.
        serviceClassName = serviceClass.getName();
        return  instance;
    }

    /**
     * Returns null, after logging, when neither other overload has created the instance yet.
     */
    public static DroidXLibraryManager getInstance() {
        if(instance == null) {
            DXLog.LOGE(LOG_TAG, decodeString(""));
        }

        return  instance;
    }

    // Checks whether the service of this package is currently running
    public boolean chkProc() {
        boolean result = false;
        if(context == null) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(decodeString(""));
        List<ActivityManager.RunningServiceInfo> runningServices = null;
        if(activityManager != null) {
            // Asks for at most 1000 entries. On API 26 and later the platform returns only the
            // caller's own services, which is enough here because a match also needs this
            // package's name.
            runningServices = activityManager.getRunningServices(1000);
        }

        if(runningServices != null) {
            for(ActivityManager.RunningServiceInfo info : runningServices) {
                String className = info.service.getClassName();
                String packageName = info.service.getPackageName();
                if(serviceClassName.equals(className) && context.getPackageName().equals(packageName)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Sends the same action as runMalwareScan. The two differ only in the fast-scan mode stored in
     * GlobalValues, which is set before the message is sent.
     */
    public void runFastMalwareScan() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 17);
        GlobalValues.setFastscanMode(1);
        sendMessage(bundle);
    }

    public void runMalwareScan() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 17);
        GlobalValues.setFastscanMode(0);
        sendMessage(bundle);
    }

    public void runRootingCheck() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 16);
        sendMessage(bundle);
    }

    public void runRootingScan() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 26);
        sendMessage(bundle);
    }

    public void runUpdate() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 2);
        sendMessage(bundle);
    }

    public void runSDCardScan() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 18);
        GlobalValues.setFastscanMode(0);
        sendMessage(bundle);
    }

    /**
     * Passes the folder under DX_FILE_PATH. Unlike the other scans, it leaves the stored fast-scan
     * mode as it was.
     */
    public void runSDCardCustomScan(String path) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 19);
        bundle.putString(Constants.DX_FILE_PATH, path);
        sendMessage(bundle);
    }

    /**
     * When no handler has been stored yet, the request is logged and dropped; nothing is queued
     * for later.
     */
    private void sendMessage(Bundle data) {
        if(service != null) {
            service.sendMessage(data);
        } else {
            DXLog.LOGE(LOG_TAG, decodeString(""));
        }
    }

    public void setSDCardMountReceiverMode(boolean flag) {
        GlobalValues.setSDCardMountReceiverOption(flag);
    }

    public void setPackageInstallReceiverMode(boolean flag) {
        GlobalValues.setPackageInstallReceiverOption(flag);
    }

    /**
     * Only the upper bound is checked, so negative filters pass. Turning the flag off leaves the
     * last stored filter value in place.
     */
    public void setMarketAppSkipScan(boolean flag, int filter) {
        if(flag) {
            if (filter > MAX_FILTER_VALUE) {
                throw new IllegalArgumentException(decodeString(""));
            }
            GlobalValues.setFileteringScanMode(flag);
            GlobalValues.setFilteringScanValue(filter);
        } else {
            GlobalValues.setFileteringScanMode(flag);
        }
    }

    public void setIntroView(boolean flag) {
        GlobalValues.setIntroView(flag);
    }

    public void setLogView(boolean flag) {
        GlobalValues.setDXLogView(flag);
    }

    public void setUseStorage(boolean flag) {
        GlobalValues.setUseStorage(flag);
    }

    public void setUpdateMaxTime(int time) {
        GlobalValues.setUpdateMaxTime(time);
    }

    public void setDefaultRemoveDialogMode(boolean flag) {
        GlobalValues.setbDefaultRemoveDialogMode(flag);
    }

    public void setDXCallbackListener(DroidXCallbackListenerV2 listener) {
        this.callbackListener = listener;
    }

    @TargetApi(26)
    public void setNotificationChannelListener(DroidXNotificationChannelListener listener) {
        this.channelListener = listener;
    }

    public void setNotificationUse(boolean flag) {
        this.notificationUse = flag;
    }

    /**
     * Null clears the choice. Otherwise the class must load (else ClassNotFoundException) and be
     * an Activity or assignable to a second class named by a string (else
     * TypeNotPresentException). The name is static, so it is shared by every caller of
     * showNotification.
     */
    public void setUseCustomNotificationInfo(String className) throws ClassNotFoundException {
        if(className == null) {
            customActivityName = null;
        } else {
            Class<?> clazz = Class.forName(className);

            if (!Activity.class.isAssignableFrom(clazz)
                    && !isAssignableByName(clazz, decodeString(""))) {
                throw new TypeNotPresentException(decodeString(""), new Throwable(decodeString("")));
            }
            customActivityName = className;
        }
    }

    /**
     * Returns whether binding succeeded. On API 26 and later the bind alone starts the service. On
     * that path, a call made while service is still null only binds; setting the callback
     * listener, starting the refresh thread and initializing the service happen on a call made
     * after the handler has been stored. Below 26, the service is started explicitly and then
     * bound.
     */
    public boolean startService() {
        boolean result = false;
        if(context != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                if (service == null) {
                    result = bindService();
                    if (!result) {
                        DXLog.LOGE(LOG_TAG, decodeString(""));
                        unbindService();
                    }
                } else {
                    if (callbackListener != null) {
                        service.setDXCallbackListener(callbackListener);
                    }
                    if (notificationUse) {
                        // Runs the refresh task on its own thread, giving it this manager.
                        Thread refreshTask = new Thread(new LibraryRefreshTask(this));
                        refreshTask.start();
                    }
                    service.initializeDroidXService();
                }
            } else {
                ComponentName serviceComp = new ComponentName(context.getPackageName(), serviceClass.getName());
                Intent serviceIntent = new Intent();
                serviceIntent.setComponent(serviceComp);

                ComponentName compName = context.startService(serviceIntent);

                // startService returns null when the service could not be found, so binding is
                // skipped.
                if (compName == null) {
                    //Failed to start service
                    DXLog.LOGE(LOG_TAG, decodeString("") + compName);
                } else {
                    result = bindService();
                    if (!result) {
                        // A started service that could not be bound is stopped again rather than
                        // left running.
                        context.stopService(serviceIntent);
                    }
                }
            }
            DXLog.LOGD(LOG_TAG, decodeString("") + result + decodeString("") + serviceBound);
        }
        return result;
    }

    /**
     * Returns true if either the unbind or the stop succeeded. The handler reference is cleared in
     * every case, so later requests are dropped until the service is started again.
     */
    public boolean stopService() {
        if(context == null) {
            return false;
        }

        // The notification and alarm are only created when notificationUse is on, so this flag
        // must not change between start and stop or they are left behind.
        if(notificationUse) {
            cancelNotification();
            cancelAlarm();
        }

        boolean result = unbindService();
        ComponentName serviceComp = new ComponentName(context.getPackageName(), serviceClass.getName());
        // setComponent replaces the target set by this constructor, so the intent names
        // serviceClass in this package.
        Intent serviceIntent = new Intent(context, ServiceHandler.class);
        serviceIntent.setComponent(serviceComp);
        result |= context.stopService(serviceIntent);
        DXLog.LOGD(LOG_TAG, decodeString("") + result + decodeString("") + serviceBound);
        service = null;
        return result;
    }

    private boolean bindService() {
        // Releases an earlier binding first, so the same serviceConnection object is not bound
        // twice.
        if(Build.VERSION.SDK_INT>=26 && serviceBound) {
            unbindService();
        }

        Intent intent = new Intent(context, serviceClass);
        // BIND_AUTO_CREATE creates the service if it is not running, which is what starts it on
        // API 26 and later.
        serviceBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        return serviceBound;
    }

    /**
     * Returns true only when an unbind call completed. The flag is cleared in finally, so even a
     * throwing unbind, such as one for a connection the platform no longer holds, leaves the
     * manager treated as unbound.
     */
    private boolean unbindService() {
        boolean result = false;
        if(serviceBound) {
            try {
                context.unbindService(serviceConnection);
                result = true;
            } catch(Exception e) {
                DXLog.LOGE(LOG_TAG, e.getMessage());
            } finally {
                serviceBound = false;
            }
        }

        return result;
    }

    /**
     * Replaces any earlier notification: the old one and its alarm are cancelled before the target
     * activity is loaded. If that class cannot be loaded, the method returns with nothing posted
     * and no alarm scheduled.
     */
    private void showNotification() {
        NotificationManager notificationManager;
        int smallIconId;
        int sdkVer = Build.VERSION.SDK_INT;

        notificationManager = (NotificationManager)context.getSystemService(decodeString(""));
        if(notificationManager != null) {
            cancelAlarm();
            // The same id is used by cancelNotification and as the alarm's request code, so all
            // three refer to one notification.
            notificationManager.cancel(-60876);
        }

        String className = (customActivityName != null) ? customActivityName : "";
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return;
        }

        Intent intent = new Intent(context,clazz);
        // NEW_TASK is needed because the activity is launched from a non-activity context;
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep it out of the back stack and recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0, intent,PendingIntent.FLAG_IMMUTABLE);

        String notiMsgId;
        String notiTitleId;
        // The icon is looked up by resource name, with a different name below API 21.
        // getIdentifier returns 0 when no resource matches.
        if(sdkVer<21) {
            smallIconId = context.getResources().getIdentifier(Constants.DX_NOTIFICATION_ICON_RES_ID, decodeString(""), context.getPackageName());
        } else {
            smallIconId = context.getResources().getIdentifier(Constants.DX_NOTIFICATION_ICON_W_RES_ID, decodeString(""), context.getPackageName());
        }

        String ticker = "";
        String contentTitle = "";
        String contentText = "";
        // If a string resource is missing, title, ticker and text stay empty and the notification
        // is still built.
        try {
            notiMsgId = Constants.NOTIFICATION_MSG;
            notiTitleId = Constants.NOTIFICATION_TILE;
            contentText = context.getString(context.getResources().getIdentifier(notiMsgId, decodeString(""), context.getPackageName()));
            contentTitle = ticker = context.getString(context.getResources().getIdentifier(notiTitleId, decodeString(""), context.getPackageName()));
        } catch(Exception ex) {
            DXLog.LOGE(LOG_TAG, decodeString("") + ex.getMessage());
        }

        Notification notification = null;
        // Below API 21 the notification is built by reflection. Below 15 a constructor taking
        // icon, text and time is used; otherwise a Builder with only the icon. A method looked up
        // by name then fills in context, title, text and the launch intent. Any reflection failure
        // is printed and the notification is still posted with whatever was built.
        if(sdkVer<21) {
            try {
                if (sdkVer < 15) {
                    Class<?> cl = (Class<?>) Class.forName(decodeString(""));
                    Constructor<?> cons = cl.getDeclaredConstructor(int.class, String.class, long.class);
                    notification = (Notification) cons.newInstance(smallIconId, contentText, System.currentTimeMillis());
                } else {
                    Notification.Builder builder = new Notification.Builder(context);
                    builder.setSmallIcon(smallIconId);
                    notification = builder.build();
                }
                Class<?> targetClass = Class.forName(decodeString(""));
                Class[] paramTypes = new Class[]{Class.forName(decodeString("")), Class.forName(decodeString("")), Class.forName(decodeString("")), Class.forName(decodeString(""))};
                targetClass.getMethod(decodeString(""), paramTypes).invoke(notification, context, contentTitle, contentText, pendingIntent);
            } catch (ClassNotFoundException|NoSuchMethodException|IllegalArgumentException|IllegalAccessException|InvocationTargetException|InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            Notification.Builder builder;
            // API 26 and later require a channel, so it is created first and the builder is tied
            // to its id.
            if (sdkVer >= 26) {
                NotificationUtil.CreateNotificationChannel(context, decodeString(""), Constants.DX_NOTIFICATION_CHANNEL_ID, channelListener);
                builder = new Notification.Builder(context, Constants.DX_NOTIFICATION_CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }

            notification = builder
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(smallIconId)
                    .setTicker(ticker)
                    .setWhen(0)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .build();

            DXLog.LOGD(LOG_TAG, decodeString(""));
        }

        if(notification != null) {
            // Assignment, not OR, so ongoing is the only flag set and the user cannot swipe the
            // notification away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            if (notificationManager != null) {
                notificationManager.notify(-60876, notification);
            }
            //Alarm Start
            scheduleAlarm();
        }
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(decodeString(""));
        if(notificationManager != null) {
            notificationManager.cancel(-60876);
        }
    }

    /**
     * Repeating broadcast to LibraryParentCheckReceiver carrying this package's name. The interval
     * depends on the API level: up to 20 it is every 10 s, 21 to 25 every 60 s, 26 and later daily
     * with the first run 60 s from now. With RTC the trigger is read as wall-clock milliseconds,
     * so the elapsedRealtime value given is already past and the first broadcast is due at once.
     */
    private void scheduleAlarm() {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(decodeString(""));
        Intent intent = new Intent(context, LibraryParentCheckReceiver.class);
        intent.putExtra(Constants.DX_NOTIFICATION_PARENT_NAME, context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, -60876, intent,PendingIntent.FLAG_IMMUTABLE);

        if(alarmManager != null) {
            DXLog.LOGD(LOG_TAG, decodeString(""));
            int sdkVer = Build.VERSION.SDK_INT;
            if(sdkVer<=20) {
                alarmManager.setRepeating(AlarmManager.RTC, SystemClock.elapsedRealtime(), 10000, pendingIntent);
            } else if(sdkVer>=26) {
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60000, AlarmManager.INTERVAL_DAY, pendingIntent);
            }
            else {
                alarmManager.setRepeating(AlarmManager.RTC, SystemClock.elapsedRealtime(), 60000, pendingIntent);
            }
        }
    }

    /**
     * The FLAG_NO_CREATE lookup returns null when no matching PendingIntent exists, so nothing is
     * cancelled if no alarm was scheduled. Matching uses the request code and the intent's
     * component; the extra is not compared. Both the alarm and the PendingIntent itself are
     * cancelled.
     */
    private void cancelAlarm() {
        if(context != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(decodeString(""));
            Intent intent = new Intent(context, LibraryParentCheckReceiver.class);
            intent.putExtra(Constants.DX_NOTIFICATION_PARENT_NAME, context.getPackageName());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, -60876, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                pendingIntent = PendingIntent.getBroadcast(context, -60876, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                if (pendingIntent != null) {
                    alarmManager.cancel(pendingIntent);
                    pendingIntent.cancel();

                    DXLog.LOGD(LOG_TAG, decodeString(""));
                }
            }
        }
    }

    /**
     * A superclass name that cannot be loaded counts as not assignable rather than throwing.
     */
    private boolean isAssignableByName(Class<?> activityClass, String superClassName) {
        boolean result = false;
        try {
            Class<?> superClass = Class.forName(superClassName);
            result = superClass.isAssignableFrom(activityClass);
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Joins release, build, installed pattern and embedded pattern versions, with fixed text
     * pieces between them.
     */
    public String getDroidXFullVersionText() {
        return decodeString("") + ModuleConstants.DroidXReleaseVersion
                + decodeString("") + ModuleConstants.DroidXBuildVersion
                + decodeString("") + GlobalValues.getInstalledPatternVersion()
                + decodeString("") + GlobalValues.getEmbeddedPatternVersion()
                + decodeString("");
    }

    /**
     * Types 0 to 4 select one version each; only this method returns the engine version. Any other
     * type returns a fixed fallback string.
     */
    public String getDroidXVersion(int type) {
        switch(type) {
            case 0:
                return ModuleConstants.DroidXReleaseVersion;

            case 1:
                return ModuleConstants.DroidXBuildVersion;

            case 2:
                return GlobalValues.getInstalledPatternVersion();

            case 3:
                return GlobalValues.getEmbeddedPatternVersion();

            case 4:
                return GlobalValues.getEngineVersion();

            default:
                return decodeString("");
        }
    }

    public String getDroidXPatternVersion() {
        return GlobalValues.getInstalledPatternVersion();
    }

    /**
     * One connection object built with this manager. bind and unbind must be given the same
     * instance, which is why it is kept in a field.
     */
    private ServiceConnection serviceConnection = new ManagerServiceConnection(this);

        // Decodes an XOR-obfuscated string, alternating two keys from the end
        public static String decodeString(Object obj){
                String x = (String) obj;
                char[] c = new char[x.length()];

        // Fills the output from the end, two characters per pass: the inner j-- plus the loop's
        // j-- step by two. The last character and every second one before it are XORed with 51,
        // the others with 58. For length 3: c[2] uses 51, c[1] uses 58, then c[0] uses 51 and j
        // becomes -1, ending the loop. A non-String argument throws ClassCastException.
        for(int j = x.length()-1; j >= 0; j--){
                char s = x.charAt(j);
                s = (char)(s ^ 51);
                c[j--] = s;
                if(j < 0) break;

                s = (char)(x.charAt(j) ^ 58);
                c[j] = s;
        }

        return new String(c);
        }

public static String getLogTag() { return LOG_TAG; }

/**
 * Static accessors that take the manager explicitly give other classes read and write access to
 * its private state.
 */
public static ServiceHandler getService(DroidXLibraryManager obj) { return obj.service; }

/**
 * Returns the handler it was given, so a caller can store and use it in one expression.
 */
public static ServiceHandler setService(DroidXLibraryManager obj, ServiceHandler service) {
        obj.service = service;
        return service;
        }

public static DroidXCallbackListenerV2 getCallbackListener(DroidXLibraryManager obj) { return obj.callbackListener; }

/**
 * Lets other classes post the notification, which also cancels and reschedules the alarm.
 */
public static void triggerShowNotification(DroidXLibraryManager obj) {
        obj.showNotification();
        }

public static boolean isNotificationUse(DroidXLibraryManager obj) { return obj.notificationUse; }

/**
 * Changes only the static flag and does not bind or unbind anything; it returns the value it was
 * given.
 */
public static boolean setServiceBound(boolean bValue) {
        serviceBound = bValue;
        return bValue;
        }

}
