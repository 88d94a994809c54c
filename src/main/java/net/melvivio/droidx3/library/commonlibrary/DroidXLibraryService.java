/*
 * Receives scan results from an EngineScanObserver, stores them in GlobalValues malware stores and
 * reports them either to a registered DroidXCallbackListenerV2 or through notifications and
 * dialogs, depending on GlobalValues.isbDefaultRemoveDialogMode(). Start commands and binds are
 * turned into Bundles carrying Constants.DX_ACTION and posted to uiHandler. Delayed update
 * messages go to updateHandler. Both handlers, the policy and the observer exist only between
 * onCreate and onDestroy, and uiHandler is cleared in onDestroy, so bundles sent outside that
 * window are logged and dropped. The static methods that take a service instance let other code
 * holding a reference reach its private fields and methods.
 */
package net.melvivio.droidx3.library.commonlibrary;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;

import java.io.File;
import java.util.HashMap;

import net.melvivio.d3o.messaging.ActionTask;
import net.melvivio.d3o.messaging.EngineScanObserver;
import net.melvivio.d3o.messaging.InitResultNotifier;
import net.melvivio.d3o.messaging.ServiceBinder;
import net.melvivio.d3o.messaging.ServiceCallbackHandler;
import net.melvivio.d3o.messaging.ServiceHandler;
import net.melvivio.d3o.messaging.ServiceMessageHandler;
import net.melvivio.d3o.messaging.ServiceMessageHandler2;
import net.melvivio.d3o.messaging.StatusListener;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.Policy;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.notification.NotificationActionIntentService;
import net.melvivio.droidx3.notification.NotificationUtil;
import net.melvivio.droidx3.receiver.LibraryParentCheckReceiver;
import net.melvivio.droidx3.receiver.PackageInstallReceiver;
import net.melvivio.droidx3.receiver.SDCardMountedReceiver;
import net.melvivio.droidx3.view.DialogRemoveFile;
import net.melvivio.droidx3.view.DialogUnInstall;

public class DroidXLibraryService extends Service implements ServiceHandler {

    private static final String logTag = DroidXLibraryService.class.getSimpleName();

    /**
     * Changed only through the static setActive accessor and read through isActive; no instance
     * method here reads or writes it.
     */
    private boolean active = false; // 엔진 모듈 상태 정보

    /**
     * Set through setDXCallbackListener. While it is null, notifyCallbackListener and
     * dispatchCallback log an error and stop the service instead of reporting. Cleared in
     * onDestroy.
     */
    private DroidXCallbackListenerV2 callbackListener;

    //서비스 바인더
    private final IBinder binder = new ServiceBinder(this);

    /**
     * Every action Bundle is posted here. It is null before onCreate and after onDestroy, and
     * senders check for that.
     */
    private ServiceMessageHandler2 uiHandler;

    /**
     * Receives the delayed what=0 message posted by scheduleUpdate. It is created once in
     * onCreate.
     */
    private ServiceMessageHandler updateHandler;

    /**
     * Built from this service in onCreate and replaceable through the static setPolicy.
     */
    private Policy policy;
    // 엔진 가동 모니터
    private EngineScanObserver scanMonitor;


    /*
     * 마지막 검사 결과의 유형 (1 또는 2)
     */
    private int scanType = 1;

    /**
     * Static, so the receiver objects outlive one service instance. registerReceivers reuses an
     * existing object rather than creating another, and unregisterReceivers clears each field
     * after unregistering it.
     */
    private static BroadcastReceiver packageInstallReceiver = null;
    private static BroadcastReceiver sdCardMountReceiver = null;

    /*
     * 엔진로딩 상태값 반환하기 위한 핸들러
     */
    public StatusListener eventListener = new InitResultNotifier(this);

    public static int getPermissionMask(DroidXLibraryService this_) {
        return this_.computePermissionMask();
    }

    public static int getScanType(DroidXLibraryService this_) {
        return this_.scanType;
    }

    /**
     * Returns the newly assigned value, because a Java assignment is an expression; setPolicy and
     * setActive behave the same way.
     */
    public static int setScanType(DroidXLibraryService this_, int scanType) {
        return this_.scanType = scanType;
    }

    public static EngineScanObserver getScanMonitor(DroidXLibraryService this_) {
        return this_.scanMonitor;
    }

    public static Policy getPolicy(DroidXLibraryService this_) {
        return this_.policy;
    }

    public static Policy setPolicy(DroidXLibraryService this_, Policy policy) {
        return this_.policy = policy;
    }

    public static DroidXCallbackListenerV2 getCallbackListener(DroidXLibraryService this_) {
        return this_.callbackListener;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static void triggerScheduledUpdate(DroidXLibraryService this_) {
        this_.scheduleUpdate();
    }

    public static void registerReceiversFor(DroidXLibraryService this_) {
        this_.registerReceivers();
    }

    /**
     * Forwards to processScanResult: outerType selects the external (19) or other result path, and
     * outerFlag is the removable flag.
     */
    public static void processScanResultFor(DroidXLibraryService this_, int outerType, boolean outerFlag, ScanResult result) {
        this_.processScanResult(outerType, outerFlag, result);
    }

    public static void sendBundleToHandlerFor(DroidXLibraryService this_, Bundle bundle) {
        this_.sendBundleToHandler(bundle);
    }

    public static void showUninstallDialogFor(DroidXLibraryService this_, boolean removeMode) {
        this_.showUninstallDialog(removeMode);
    }

    public static void showRemoveFileDialogFor(DroidXLibraryService this_, boolean removeMode) {
        this_.showRemoveFileDialog(removeMode);
    }

    /**
     * The parameters map to notifyCallback's scanResultType and result. The scan type comes from
     * the instance's stored scanType field, not from the caller.
     */
    public static void notifyCallbackFor(DroidXLibraryService this_, boolean isRemovable, int indentLevel, int returnCode) {
        this_.notifyCallback(isRemovable, indentLevel, returnCode);
    }

    public static boolean isActive(DroidXLibraryService this_) {
        return this_.active;
    }

    public static boolean setActive(DroidXLibraryService this_, boolean active) {
        return this_.active = active;
    }

    /**
     * Copies only the DX_ACTION int extra into a fresh Bundle and drops all other extras. A
     * missing extra becomes action 0, the same action sendInitialAction posts. A null intent is
     * ignored.
     */
    private void handleIntent(Intent intent, int startId) {

        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString("") + startId);

        if (intent != null) {
            int lModuleAction = intent.getIntExtra(Constants.DX_ACTION, 0);
            Bundle bundle = new Bundle();
            bundle.putInt(Constants.DX_ACTION, lModuleAction);
            sendBundleToHandler(bundle);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
        // Only on API 26 and above does binding post the initial action 0; on older versions a
        // bind posts nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendInitialAction();
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
        // Stops any running scan when the last client unbinds. Returning false means later binds
        // will not trigger onRebind.
        if (scanMonitor != null) {
            scanMonitor.stopScan();
        }

        return false;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
    }


    /**
     * The handlers are created before registerServiceCallback so that callbacks arriving right
     * after registration find a handler. The observer receives this service twice, in both
     * constructor arguments.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
        uiHandler = new ServiceMessageHandler2(this);
        updateHandler = new ServiceMessageHandler(this);
        policy = new Policy(this);
        scanMonitor = new EngineScanObserver(this, this);

        registerServiceCallback();
    }

    /**
     * Tears down in a fixed order: it unregisters the receivers, stops the scan, drops the
     * listener, then cancels notification -60876 and the alarm with request code -60876. uiHandler
     * and scanMonitor are cleared after super.onDestroy, so any later sendBundleToHandler only
     * logs.
     */
    @Override
    public void onDestroy() {
        unregisterReceivers();

        if (scanMonitor != null) {
            scanMonitor.stopScan();
        }

        if (callbackListener != null) {
            callbackListener = null;
        }

        cancelNotification();
        cancelAlarm();

        super.onDestroy();

        uiHandler = null;
        scanMonitor = null;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
        handleIntent(intent, startId);
        // START_NOT_STICKY tells the system not to recreate the service after it is killed unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        // Stops itself on the RUNNING_MODERATE, RUNNING_LOW, RUNNING_CRITICAL and COMPLETE levels.
        // Every other level, such as UI_HIDDEN or BACKGROUND, goes to the default handling.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            stopSelf();
        } else {
            super.onTrimMemory(level);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));

        // The notification and alarm are cancelled only if a NotificationManager is obtained.
        // stopSelf runs in either case.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(DroidXLibraryManager.decodeString(""));
        if (notificationManager != null) {
            notificationManager.cancel(-60876);
            cancelAlarm();
        }
        stopSelf();
    }

    /**
     * 악성 코드 Callback 메소드
     *
     * @param scanType:        callbackMalwareResult 로 전달할 유형 (1 ~ 4)
     * @param isRemovable:     결과 목록 저장소 선택 값
     * @param scanResultType:  검사 동작 값 (17, 21, 64 이면 저장소 1 / 3, 그 외 2 / 4)
     * @param malwareListSize: 악성코드 개수 (음수이면 빈 목록 전달)
     */
    private void notifyCallbackListener(int scanType, boolean isRemovable, int scanResultType, int malwareListSize) {
        if (callbackListener == null) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString(""));
            stopSelf();
            return;
        }

        HashMap<String, ScanResult> list;
        if (malwareListSize < 0) {
            list = new HashMap<>();
        } else if (scanResultType != 17 && scanResultType != 64 && scanResultType != 21) {
            list = isRemovable ? GlobalValues.getMalwareStore(2)
                    : GlobalValues.getMalwareStore(4);
        } else {
            list = isRemovable ? GlobalValues.getMalwareStore(1)
                    : GlobalValues.getMalwareStore(3);
        }

        switch (scanType) {
            case 1: {
                callbackListener.callbackMalwareResult(1, malwareListSize, list);
                break;
            }
            case 2: {
                callbackListener.callbackMalwareResult(2, malwareListSize, list);
                break;
            }
            case 3: {
                callbackListener.callbackMalwareResult(3, malwareListSize, list);
                break;
            }
            case 4: {
                callbackListener.callbackMalwareResult(4, malwareListSize, list);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Action 0 is the same value handleIntent uses when the DX_ACTION extra is absent.
     */
    private void sendInitialAction() {
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 0);
        sendBundleToHandler(bundle);
    }

    /**
     * Entry point from the ServiceHandler interface. It logs at error level when uiHandler is
     * missing, while the internal path below logs only at debug level.
     */
    @Override
    public void sendMessage(Bundle bundle) {

        if (uiHandler != null) {
            sendBundleToHandler(bundle);
        } else {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString(""));

        }
    }

    /**
     * obtainMessage leaves what at 0, so the action travels only inside the Bundle set as message
     * data.
     */
    private void sendBundleToHandler(Bundle bundle) {
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        } else {
            DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
        }
    }

    @Override
    public void setDXCallbackListener(DroidXCallbackListenerV2 callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void initializeDroidXService() {
        // Initialization is handed to an ActionTask run with action code 144.
        new ActionTask(this).execute(144);
    }

    /**
     * Builds four pieces, one per permission check, and concatenates them in this order: package
     * usage stats, external storage, write external, read phone state. The result is parsed in
     * base 2, so the first piece forms the most significant digits. Any string that is not a valid
     * binary numeral makes the method return 0.
     */
    private int computePermissionMask() {
        int sdkVersion = Build.VERSION.SDK_INT;

        String readPhonePermission = DroidXLibraryManager.decodeString("");
        String writeExternalPermission = DroidXLibraryManager.decodeString("");
        String storagePermission = DroidXLibraryManager.decodeString("");
        String packageUsageStatsPermission = DroidXLibraryManager.decodeString("");

        // checkCallingOrSelfPermission also grants when an IPC caller holds the permission, not
        // only this app.
        String readPhoneStateBit = (getApplicationContext().checkCallingOrSelfPermission(readPhonePermission) == PackageManager.PERMISSION_GRANTED)
                ? DroidXLibraryManager.decodeString("") : DroidXLibraryManager.decodeString("");
        String packageUsageStatsBit = getApplicationContext().checkCallingOrSelfPermission(packageUsageStatsPermission) == PackageManager.PERMISSION_GRANTED
                ? DroidXLibraryManager.decodeString("") : DroidXLibraryManager.decodeString("");
        String writeExternalBit = (getApplicationContext().checkCallingOrSelfPermission(writeExternalPermission) == PackageManager.PERMISSION_GRANTED)
                ? DroidXLibraryManager.decodeString("") : DroidXLibraryManager.decodeString("");
        String externalStorageBit = (getApplicationContext().checkCallingOrSelfPermission(storagePermission) == PackageManager.PERMISSION_GRANTED)
                ? DroidXLibraryManager.decodeString("") : DroidXLibraryManager.decodeString("");
        try {
            // Only on API 28 and below, and only when the storage piece has the chosen value, is
            // an unreadable external storage root used to override it. Exceptions from that check
            // are logged and the piece is kept.
            if (sdkVersion <= 28 && externalStorageBit.equals(DroidXLibraryManager.decodeString(""))) {
                if (!Environment.getExternalStorageDirectory().canRead()) {
                    externalStorageBit = DroidXLibraryManager.decodeString("");
                }
            }
        } catch (Exception e) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString("") + e.getMessage());
        }

        // When GlobalValues disables storage use, the storage piece is forced regardless of the
        // permission check above.
        if (!GlobalValues.getUseStorage()) {
            externalStorageBit = DroidXLibraryManager.decodeString("");
        }
        // Below API 33 the write piece is forced and the storage piece reflects the checks. From
        // API 33 it is the reverse, so each side of that version reports only one storage-related
        // check.
        if (sdkVersion < 33) {
            writeExternalBit = DroidXLibraryManager.decodeString("");
        } else {
            externalStorageBit = DroidXLibraryManager.decodeString("");
        }
        String permissionMask = packageUsageStatsBit + externalStorageBit + writeExternalBit + readPhoneStateBit;
        try {
            return Integer.parseInt(permissionMask, 2);
        } catch (Exception e) {
            return 0;
        }
    }

    private void unregisterReceivers() {
        DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));
        // An IllegalArgumentException from unregisterReceiver, raised for a receiver this context
        // did not register, is caught and logged.
        try {
            if (packageInstallReceiver != null) {
                unregisterReceiver(packageInstallReceiver);
                packageInstallReceiver = null;
            }
            if (sdCardMountReceiver != null) {
                unregisterReceiver(sdCardMountReceiver);
                sdCardMountReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString("") + e.getMessage());
        }
    }

    /**
     * Each receiver is registered only when its GlobalValues option is enabled. The SD card
     * receiver is registered only below API 28.
     */
    private void registerReceivers() {

        if (GlobalValues.getPackageInstallReceiverOption()) {

            DXLog.LOGD(logTag, DroidXLibraryManager.decodeString(""));

            if (packageInstallReceiver == null) {
                packageInstallReceiver = new PackageInstallReceiver();
            }

            IntentFilter packageInstallFilter = new IntentFilter();
            packageInstallFilter.addAction(DroidXLibraryManager.decodeString(""));
            packageInstallFilter.addDataScheme(DroidXLibraryManager.decodeString(""));
            // Registration happens on every call, even when the static receiver object already
            // existed.
            registerReceiver(packageInstallReceiver, packageInstallFilter);
        }

        if (GlobalValues.getSDCardMountReceiverOption() && (Build.VERSION.SDK_INT < 28) ) {
            if (sdCardMountReceiver == null) {
                sdCardMountReceiver = new SDCardMountedReceiver();
            }

            IntentFilter sdCardEject = new IntentFilter();
            sdCardEject.addAction(DroidXLibraryManager.decodeString(""));
            sdCardEject.addDataScheme(DroidXLibraryManager.decodeString(""));
            registerReceiver(sdCardMountReceiver, sdCardEject);
        }
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(DroidXLibraryManager.decodeString(""));
        if (notificationManager != null) {
            notificationManager.cancel(-60876);
        }
    }

    /**
     * Removing pending what=0 messages first means repeated calls restart the delay instead of
     * queueing several updates. The delay is GlobalValues.getUpdateMaxTime() in milliseconds.
     */
    private void scheduleUpdate() {

        if (updateHandler != null) {
            updateHandler.removeMessages(0);
            Message updateMsg = updateHandler.obtainMessage();
            updateMsg.what = 0;
            updateHandler.sendMessageDelayed(updateMsg, GlobalValues.getUpdateMaxTime());
        }

    }

    private void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(DroidXLibraryManager.decodeString(""));
        Intent intent = new Intent(getApplicationContext(), LibraryParentCheckReceiver.class);
        // FLAG_NO_CREATE only looks up an existing PendingIntent and returns null when none
        // matches. The intent target and request code -60876 must equal those used when the alarm
        // was set, or nothing is cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), -60876, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            DXLog.LOGD(DroidXLibraryService.class.getSimpleName(), DroidXLibraryManager.decodeString(""));
            // Both the alarm and the PendingIntent itself are cancelled, so a later FLAG_NO_CREATE
            // lookup will not find it.
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * Installs a handler bound to this instance in the static ServiceCallbackController, replacing
     * any earlier one on each onCreate.
     */
    private void registerServiceCallback() {
        ServiceCallbackController.setServiceCallback(new ServiceCallbackHandler(this));
        DXLog.LOGD(DroidXLibraryManager.decodeString(""), DroidXLibraryManager.decodeString(""));
    }

    /**
     * The second argument selects the GlobalValues store slot. processScanResult passes its
     * storeType here (2 or 3) and resultType (33 or 32) as the posted action.
     */
    private void storeResultAndNotify(int scanResultType, int scanType, boolean isRemovable, ScanResult result) {
        GlobalValues.setMalwareStore(result, scanType);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, scanResultType);
        bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, isRemovable);
        sendBundleToHandler(bundle);
    }

    /**
     * A result type of -1 or below marks an error. It is reported with the negative type as the
     * size, so notifyCallbackListener sends an empty map, or it is passed as the status to
     * dispatchCallback. Returning true tells the caller to stop processing.
     */
    private boolean handleErrorResult(int action, int scanType, int scanResultType, boolean isRemovable, ScanResult result) {
        if (result.getType() <= -1) {
            if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                notifyCallbackListener(scanType, isRemovable, scanResultType, result.getType());
            } else {
                dispatchCallback(action, result.getType());
            }
            return true;
        }
        return false;

    }

    /**
     * Chooses the path values from outerType. A value of 19 gives resultType 33, scanResultType
     * 19, scanType 1 and storeType 2. Any other value gives 32, 17, 2 and 3. Example: outerType
     * 19, listener mode, resultCode 1 and flag true store into slot 2, then
     * notifyCallbackListener(1, true, 19, 1) reads store 2.
     */
    private void processScanResult(int outerType, boolean outerFlag, ScanResult result) {
        int scanResultType = 17;
        int scanType = 2;
        int resultType;
        int storeType = 3;
        boolean bFinished = true;
        boolean bIsExternal = outerType == 19;

        if (bIsExternal) {
            resultType = 33;
            scanResultType = 19;
            scanType = 1;
            storeType = 2;
        } else {

            resultType = 32;
        }

        // The field is updated before any reporting, and notifyCallback later reads it as the type
        // of the last result.
        this.scanType = scanType;

        if (result != null) {
            if (!handleErrorResult(outerType, scanType, scanResultType, outerFlag, result)) {

                if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                    // Only result codes below 2 are stored. A higher code is still reported with
                    // size 1 in listener mode, or as status 0 in dialog mode.
                    if (result.getResultCode() < 2) {
                        GlobalValues.setMalwareStore(result, storeType);
                    }
                    notifyCallbackListener(scanType, outerFlag, scanResultType, 1);

                } else {
                    if (result.getResultCode() < 2) {
                        // Below API 29 the result is stored and handed to the handler as a bundle.
                        // From API 29 a notification is shown instead, and the result is not
                        // stored here.
                        if (Build.VERSION.SDK_INT < 29) {
                            storeResultAndNotify(resultType, storeType, outerFlag, result);
                        } else {
                            showResultNotification(
                                    outerType,
                                    storeType,
                                    outerFlag,
                                    result
                            );
                        }

                        // When the result is kept for the user to act on, the queued scan is not
                        // dispatched at the end of this method.
                        bFinished = false;
                    } else {
                        dispatchCallback(outerType, 0);
                    }
                }
            }
        } else {
            // A null result counts as a finished scan with nothing to store: size 1 to the
            // listener, or status 0 to dispatchCallback.
            if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                notifyCallbackListener(scanType, outerFlag, scanResultType, 1);
            } else {
                dispatchCallback(outerType, 0);
            }
        }

        if (bFinished) {
            EngineScanObserver.dispatchQueuedScan(scanMonitor);
        }
    }

    /**
     * Only msgWhat 64, which goes to the real-time callback, and 19, which goes to the general
     * malware callback, reach the listener; other values do nothing.
     */
    private void dispatchCallback(int msgWhat, int status) {
        if (callbackListener == null) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString(""));
            stopSelf();
            return;
        }

        if (msgWhat == 64) {
            callbackListener.callbackRealTimeMalware(status);
        } else if (msgWhat == 19) {
            callbackListener.callbackMalware(status);
        }
    }

    /**
     * The channel is created before every notification, using the channel name resolved by
     * resource name. When the result has no package name, the current time in milliseconds is
     * appended to the key so each result gets its own notification id.
     */
    private void showResultNotification(int moduleAction,
                                        int resultType,
                                        boolean bIsRemovable,
                                        ScanResult result) {
        if (result != null) {
            String channelName = getString(getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_CHANNEL_NAME, DroidXLibraryManager.decodeString(""), getPackageName()));


            NotificationUtil.CreateNotificationChannel(getApplicationContext(), channelName, Constants.DX_REALTIME_NOTIFICATION_CHANNEL_ID, null);

            String packageName = result.getPackageName() != null ? result.getPackageName() :
                    DroidXLibraryManager.decodeString("") + System.currentTimeMillis();
            showNotification(moduleAction, bIsRemovable, packageName,result.getTargetPath());
        }
    }

    /**
     * The notification id is the package name's hashCode, so a second result for the same package
     * replaces the first. Any Throwable here is logged and the notification is skipped.
     */
    private void showNotification(int moduleAction, boolean bIsRemoveable, String packageName, String path) {
        try {

            CharSequence appName = null;
            Bitmap notiIconLarge = null;
            String tickerText = null;
            String contentText = null;
            int notiId = packageName.hashCode();
            int notiIconSmall = this.getResources().getIdentifier(Constants.DX_NOTIFICATION_ICON_W_RES_ID, DroidXLibraryManager.decodeString(""), this.getPackageName());
            String deleteText = this.getString(this.getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_DELETE_ACTION_NAME, DroidXLibraryManager.decodeString(""), this.getPackageName()));
            String confirmText = this.getString(this.getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_CONFIRM_ACTION_NAME, DroidXLibraryManager.decodeString(""), this.getPackageName()));

            // For action 64 the text and large icon come from the installed app. If the label
            // lookup fails, appName stays null. For action 19 the title is the file name after the
            // last separator. Any other action leaves the title and texts null.
            if (moduleAction == 64) {
                tickerText = this.getString(this.getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_APP_TICKER_NAME, DroidXLibraryManager.decodeString(""), this.getPackageName()));
                notiIconLarge = NotificationUtil.GetLargeIcon(this.getPackageManager(), packageName);
                contentText = this.getString(this.getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_CONTENT_APP_TEXT_NAME, DroidXLibraryManager.decodeString(""), this.getPackageName()));
                try {
                    ApplicationInfo ai = this.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    appName = this.getPackageManager().getApplicationLabel(ai);
                } catch (Throwable e) {
                    DXLog.LOGE(logTag, DroidXLibraryManager.decodeString("") + e.getMessage());
                }
            } else if (moduleAction == 19) {
                tickerText = this.getString(this.getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_FILE_TICKER_NAME, DroidXLibraryManager.decodeString(""), this.getPackageName()));
                contentText = this.getString(this.getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_CONTENT_FILE_TEXT_NAME, DroidXLibraryManager.decodeString(""), this.getPackageName()));
                appName = path.substring(path.lastIndexOf(File.separatorChar) + 1);
            }

            NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(DroidXLibraryManager.decodeString(""));
            if (notificationManager != null) {

                // Both the delete and confirm actions target NotificationActionIntentService. Each
                // uses an action string that joins the constant with packageName and path, so each
                // notification gets its own distinct intents.
                String deletePendingAction = Constants.DX_REALTIME_NOTIFICATION_DELETE_ACTION + DroidXLibraryManager.decodeString("") + packageName + DroidXLibraryManager.decodeString("") + path;
                Intent deleteStatusBarIntent = NotificationUtil.createIntent(deletePendingAction,
                        NotificationActionIntentService.class, -1, bIsRemoveable, this.getApplicationContext());
                NotificationUtil.PENDING_DEST_TYPE AcivityPending = NotificationUtil.PENDING_DEST_TYPE.SERVICE;
                PendingIntent deletePending = NotificationUtil.createPendingIntent(AcivityPending, deleteStatusBarIntent, this);
                Notification.Action deletePendingAlias = NotificationUtil.createNotificationAction(null, deleteText, deletePending);

                deletePendingAction = Constants.DX_REALTIME_NOTIFICATION_CONFIRM_ACTION + DroidXLibraryManager.decodeString("") + packageName + DroidXLibraryManager.decodeString("") + path;
                Intent confirmStatusBarIntent = NotificationUtil.createIntent(deletePendingAction,
                        NotificationActionIntentService.class, -1, bIsRemoveable, this);
                Notification.Action confirmPendingAlias = NotificationUtil.createNotificationAction(null, confirmText,
                        NotificationUtil.createPendingIntent(AcivityPending, confirmStatusBarIntent,this));
                Notification notification = NotificationUtil.GetNotification(this.getApplicationContext(),
                        Constants.DX_REALTIME_NOTIFICATION_CHANNEL_ID,
                        notiIconLarge, appName, tickerText, contentText, notiIconSmall, false,
                        Constants.DX_REALTIME_NOTIFICATION_GROUP_KEY, deletePendingAlias, confirmPendingAlias,
                        deletePending,
                        NotificationUtil.createPendingIntent(AcivityPending, confirmStatusBarIntent,this)
                );
                notificationManager.notify(notiId, notification);

                // A group summary with the fixed id -15584170 is posted only when none is active
                // and UnderCountNotification returns false. Its title is this app's own label.
                if (!NotificationUtil.IsActiveGroupSummaryNotification(this.getApplicationContext(), -15584170)
                        && !NotificationUtil.UnderCountNotification(this.getApplicationContext())) {
                    appName = getApplicationInfo().loadLabel(getPackageManager());
                    notification = NotificationUtil.GetNotification(this.getApplicationContext(),
                            Constants.DX_REALTIME_NOTIFICATION_CHANNEL_ID,
                            null, appName, null, null, notiIconSmall, true,
                            Constants.DX_REALTIME_NOTIFICATION_GROUP_KEY, null, null,
                            null, null

                    );
                    notificationManager.notify(-15584170, notification);
                }
            }

        } catch (Throwable e) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString("") + e.getMessage());
        }
    }

    private void showUninstallDialog(boolean removeMode) {
        try {
            Intent intent = new Intent(this, DialogUnInstall.class);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service context. The
            // dialog is also kept out of the recents list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(Constants.DX_MALWARE_REMOVE_TYPE, removeMode);
            startActivity(intent);
        } catch (Exception e) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString(""));
        }
    }

    /**
     * Same launch pattern as showUninstallDialog, targeting the file removal dialog. A failed
     * start is logged and ignored.
     */
    private void showRemoveFileDialog(boolean removeMode) {
        try {
            Intent intent = new Intent(this, DialogRemoveFile.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra(Constants.DX_MALWARE_REMOVE_TYPE, removeMode);
            startActivity(intent);
        } catch (Exception e) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decodeString(""));
        }
    }

    /**
     * Uses the stored scanType field, last set by processScanResult or setScanType, rather than a
     * parameter.
     */
    private void notifyCallback(boolean isRemovable, int scanResultType, int result) {
        notifyCallbackListener(scanType, isRemovable, scanResultType, result);
    }

}
