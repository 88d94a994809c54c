/*
 * Handles messages posted to this Handler on behalf of a DroidXLibraryService, choosing the work
 * by the integer action code in each message's bundle. Scan and rooting actions first check
 * whether the service's policy has expired and, if so, answer the callback listener with an empty
 * or zero result; otherwise they start a scan through EngineScanObserver or run a rooting check.
 * Actions 48 and 49 report counts from the GlobalValues malware stores. Updates run as a sequence
 * that shares the service's active flag and the GlobalValues update result: action 2 sets the flag
 * and loads the policy, 3 acts on the policy result, and 4 reports the engine outcome and clears
 * the flag. Actions 80, 96, 32 and 33 forward bundle values to service methods, and actions 0, 1
 * and 8 end in an ActionTask.
 */
package net.melvivio.d3o.messaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.Policy;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class ServiceMessageHandler2 extends Handler {
    /**
     * Held weakly so a queued message does not keep the service alive; once the service is
     * collected, get() returns null and handleMessage drops every further message.
     */
    public WeakReference<DroidXLibraryService> serviceRef;

    public ServiceMessageHandler2(DroidXLibraryService service) {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        DroidXLibraryService service = serviceRef.get();
        // This guard covers every branch below, so a service without a scan monitor ignores all
        // actions, including the policy, update and dialog ones that never touch the monitor.
        if (service == null || DroidXLibraryService.getScanMonitor(service) == null) {
            return;
        }

        // getInt yields 0 for a missing key, so a bundle with no DX_ACTION is treated as action 0
        // and registers receivers; msg.getData() supplies an empty bundle when none was set.
        int action = data.getInt(Constants.DX_ACTION);

        // Only actions 0, 1 and 8 reach the ActionTask below; all others return.
        switch (action) {
            case 0:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                DroidXLibraryService.registerReceiversFor(service);
                break;

            case 1:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // Resets malware stores 1, 2 and 3; store 4 is left untouched by this action.
                GlobalValues.initMalwareStore(1);
                GlobalValues.initMalwareStore(2);
                GlobalValues.initMalwareStore(3);
                break;

            case 2:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // Actions 3 and 4 act only while this flag is set, so they do nothing unless
                // action 2 ran first and no later step cleared it.
                DroidXLibraryService.setActive(service, true);

                GlobalValues.initUpdateCheck();
                // The policy is created once and reused, but Load runs again on every action 2.
                if (DroidXLibraryService.getPolicy(service) == null)
                {
                    DroidXLibraryService.setPolicy(service, new Policy(service));
                }
                DroidXLibraryService.getPolicy(service).Load();
                return;

            case 3:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));

                // Without a policy the result is 0, which skips storing an update result and,
                // while active and not expired, leads to an engine update.
                int policyResult = DroidXLibraryService.getPolicy(service) != null ? DroidXLibraryService.getPolicy(service).getPolicyResult() : 0;
                if (policyResult > 0) {
                    // Only positive results are stored, so a nonzero value already in GlobalValues
                    // survives a 0 result here.
                    GlobalValues.setUpdateResult(policyResult);
                }
                if (DroidXLibraryService.isActive(service)) {
                    // An expired policy ends the update here: the listener gets policyResult,
                    // possibly 0, and the flag is cleared whether or not a listener exists.
                    if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                        if (DroidXLibraryService.getCallbackListener(service) != null) {
                            DroidXLibraryService.getCallbackListener(service).callbackUpdate(policyResult);
                        }

                        DroidXLibraryService.setActive(service, false);
                        return;
                    }
                    // Example: policyResult 0 starts updateEngine and leaves the service active,
                    // which action 4 requires; policyResult 5 reports 5 and clears the flag
                    // without updating the engine.
                    if (policyResult == 0) {
                        DroidXLibraryService.getScanMonitor(service).updateEngine();
                    } else {
                        if (DroidXLibraryService.getCallbackListener(service) != null) {
                            DroidXLibraryService.getCallbackListener(service).callbackUpdate(policyResult);
                        }
                        DroidXLibraryService.setActive(service, false);
                    }
                }
                return;
            case 4:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                int engineUpdate = data.getInt(Constants.DX_ENGINE_UPDATE);
                // Without a listener nothing is reported and the active flag stays set.
                if (DroidXLibraryService.isActive(service) && DroidXLibraryService.getCallbackListener(service) != null) {
                    if (GlobalValues.getUpdateResult() == 0 && engineUpdate != 0) {
                        // 엔진 업데이트에 실패한 경우 미리 업데이트한 정책 결과 msg가 아닌
                        // 라이브러리에서 정의한 엔진 업데이트 오류값으로 표출
                        GlobalValues.setUpdateResult(7);
                    }
                    // Example: stored 0 with engineUpdate 3 reports 7; stored 5 with engineUpdate
                    // 3 reports 5, because a stored policy result is kept over the engine failure.
                    DroidXLibraryService.getCallbackListener(service).callbackUpdate(GlobalValues.getUpdateResult());
                    DroidXLibraryService.setActive(service, false);
                }
                return;
            case 17:
            case 18:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // With an expired policy no scan starts: the listener sees progress 100 and then
                // an empty result, callbackMalware(0) in default-remove-dialog mode, otherwise
                // callbackMalwareResult(1, 1) with an empty map.
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        DroidXLibraryService.getCallbackListener(service).updateProgress(100, "");
                        if (GlobalValues.isbDefaultRemoveDialogMode())
                            DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                        else
                            DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1, new HashMap<>());
                    }
                    return;
                }
                // Actions 17 and 18 pass the action itself and a null target to startScan and,
                // unlike 64, 19 and 65, clear no malware store first.
                EngineScanObserver.startScan(DroidXLibraryService.getScanMonitor(service), action, null, false);
                return;
            case 64:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // Same expired-policy answer as actions 17 and 18, but without the progress
                // update.
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        if (GlobalValues.isbDefaultRemoveDialogMode())
                            DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                        else
                            DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1, new HashMap<>());
                    }
                    return;
                }
                String packageName = data.getString(Constants.DX_PACKAGE_NAME);
                // A present name has every occurrence of a decoded token removed; a missing name
                // is replaced by another decoded value before the scan starts.
                packageName = (packageName != null) ? packageName.replace(DroidXLibraryManager.decodeString(""), "") : DroidXLibraryManager.decodeString("");
                // Store 3 is cleared here and in action 19; action 65 clears store 4 instead.
                GlobalValues.initMalwareStore(3);
                EngineScanObserver.startScan(DroidXLibraryService.getScanMonitor(service), action, packageName, false);
                return;
            case 19:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        if (GlobalValues.isbDefaultRemoveDialogMode())
                            DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                        else
                            DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1, new HashMap<>());
                    }
                    return;
                }

                // top is declared in this case but shares the switch's scope with case 65, which
                // assigns it without declaring it; moving or renaming this declaration breaks case
                // 65.
                String top = data.getString(Constants.DX_FILE_PATH);
                GlobalValues.initMalwareStore(3);
                EngineScanObserver.startScan(DroidXLibraryService.getScanMonitor(service), action, top, false);
                return;
            case 65:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        if (GlobalValues.isbDefaultRemoveDialogMode())
                            DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                        else
                            DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1, new HashMap<>());
                    }
                    return;
                }
                top = data.getString(Constants.DX_FILE_PATH);
                // Clears store 4, the store action 49 counts when the remove-type flag is false.
                GlobalValues.initMalwareStore(4);
                EngineScanObserver.startScan(DroidXLibraryService.getScanMonitor(service), action, top, false);
                return;
            case 26: // 루팅체크
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // An expired policy reports callbackRoot(0) without checking; actions 26 and 16
                // differ only in calling checkRootingExtended versus checkRooting.
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        DroidXLibraryService.getCallbackListener(service).callbackRoot(0);
                    }
                    return;
                }
                DroidXLibraryService.getScanMonitor(service).checkRootingExtended();
                return;
            case 16: // 루팅체크
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        DroidXLibraryService.getCallbackListener(service).callbackRoot(0);
                    }
                    return;
                }
                DroidXLibraryService.getScanMonitor(service).checkRooting();
                return;
            case 48:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                int rootProgressRemove;
                // The remove-type flag picks the store to count: true reads store 1, false store
                // 3. Example: flag true, 3 entries in store 1 and scan type 2 give
                // callbackRealTimeMalware(3) followed by dispatchQueuedScan.
                if (data.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE))
                    rootProgressRemove = GlobalValues.getMalwareStore(1).size();
                else
                    rootProgressRemove = GlobalValues.getMalwareStore(3).size();

                // Queued scans are dispatched only when a listener exists; scan type 1 triggers
                // the scheduled update instead, and any type other than 1, 2 or 3 does nothing.
                if (DroidXLibraryService.getCallbackListener(service) != null) {
                    switch (DroidXLibraryService.getScanType(service)) {
                        case 1:
                            DroidXLibraryService.getCallbackListener(service).callbackMalware(rootProgressRemove);
                            DroidXLibraryService.triggerScheduledUpdate(service);
                            break;
                        case 2:
                            DroidXLibraryService.getCallbackListener(service).callbackRealTimeMalware(rootProgressRemove);
                            EngineScanObserver.dispatchQueuedScan(DroidXLibraryService.getScanMonitor(service));
                            break;
                        case 3:
                            EngineScanObserver.dispatchQueuedScan(DroidXLibraryService.getScanMonitor(service));
                            break;
                        default:
                            break;
                    }
                }
                return;
            case 49:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                int packageProgressRemove;
                // Same flow as action 48, but counts store 2 when the flag is true and store 4
                // otherwise.
                if (data.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE))
                    packageProgressRemove = GlobalValues.getMalwareStore(2).size();
                else
                    packageProgressRemove = GlobalValues.getMalwareStore(4).size();

                if (DroidXLibraryService.getCallbackListener(service) != null) {
                    switch (DroidXLibraryService.getScanType(service)) {
                        case 1:
                            DroidXLibraryService.getCallbackListener(service).callbackMalware(packageProgressRemove);
                            DroidXLibraryService.triggerScheduledUpdate(service);
                            break;
                        case 2:
                            DroidXLibraryService.getCallbackListener(service).callbackRealTimeMalware(packageProgressRemove);
                            EngineScanObserver.dispatchQueuedScan(DroidXLibraryService.getScanMonitor(service));
                            break;
                        case 3:
                            EngineScanObserver.dispatchQueuedScan(DroidXLibraryService.getScanMonitor(service));
                            break;
                        default:
                            break;
                    }
                }
                return;
            case 80:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // Two integers under decoded keys and the remove-type flag are forwarded unchanged
                // to notifyCallbackFor; missing keys read as 0 and false.
                int alerterRoot = data.getInt(DroidXLibraryManager.decodeString(""));
                int malwareCount = data.getInt(DroidXLibraryManager.decodeString(""));
                boolean legacyCallback = data.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);

                DroidXLibraryService.notifyCallbackFor(service, legacyCallback, alerterRoot, malwareCount);
                return;
            case 96:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                int scanType = data.getInt(Constants.DX_SCAN_TYPE);
                // The cast throws ClassCastException if another Serializable sits under
                // DX_SCAN_RESULT; a missing entry passes null on.
                ScanResult currentResult = (ScanResult)data.getSerializable(Constants.DX_SCAN_RESULT);
                DroidXLibraryService.processScanResultFor(service, scanType,
                        data.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE), currentResult);
                return;
            case 8:
                // Action 8 is the code InitResultNotifier sends along with
                // DX_INIT_COMPLETE_RESULT_CODE, which is read after the switch.
                break;
            case 32:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // Both branches make the same call, passing the flag straight through as true or
                // false.
                if (data.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE)) {
                    DroidXLibraryService.showUninstallDialogFor(service, true);
                }
                else {
                    DroidXLibraryService.showUninstallDialogFor(service, false);
                }
                return;
            case 33:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                if (data.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE)) {
                    DroidXLibraryService.showRemoveFileDialogFor(service, true);
                }
                else {
                    DroidXLibraryService.showRemoveFileDialogFor(service, false);
                }
                return;
            // Any other action code is dropped without logging.
            default:
                return;
        }

        // Defaults to 0 for any bundle that lacks the key.
        int result = data.getInt(Constants.DX_INIT_COMPLETE_RESULT_CODE, 0);
        // A new ActionTask is built for each message and receives the action and the result, in
        // that order, as an Integer array.
        ActionTask tasker = new ActionTask(service);
        Integer[] param = new Integer[] {action, result};
        tasker.execute(param);
    }
}
