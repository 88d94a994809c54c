/*
 * Connects a scanning engine to the library service. Callers start scans through startScan. The
 * engine reports progress, scan results and rooting checks through the EngineResultObserver
 * callbacks. Each result becomes either a call on the service's callback listener or a Bundle
 * keyed by Constants.DX_ACTION that is sent to the service handler. startScanAction sets the
 * scanning flag, the scan type and the remove-dialog flag, and the completion callbacks read them
 * back. A request that arrives while a scan is running is queued (types 64 and 65) or dropped (any
 * other type). A queued request is started later, after a completion. register attaches this
 * observer to the engine helper, and stopScan stops the engine and detaches it.
 */
package net.melvivio.d3o.messaging;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.IEngineLibraryHelper;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class EngineScanObserver implements EngineResultObserver {

    /**
     * Null at declaration and replaced by a BEngineLibraryHelper in the constructor, so every
     * engine call below goes through that helper.
     */
    private IEngineLibraryHelper engineHelper = null;

    public final DroidXLibraryService service;
    /**
     * Defaults to 17 and is overwritten by each scan that starts. The progress and completion
     * callbacks read it to pick the store, the Bundle action and whether progress is reported.
     */
    private int scanType = 17;
    /**
     * Set by startScanAction and cleared by onScanComplete or onSingleScanComplete. Completions
     * that arrive while it is false are ignored, and start requests that arrive while it is true
     * go to queueScan.
     */
    private boolean scanning = false;
    /**
     * Taken from turnOffDialog when a scan starts. When true, completions set service scan type 3,
     * and an empty result starts the next queued scan instead of reporting a clean result.
     */
    private boolean removeDialog = false;
    private String packageName;
    private Context context;
    /**
     * Unbounded FIFO of maps. Each map holds a DX_QUEUE_TYPE and either a package or a file path;
     * queueScan fills it and dispatchQueued drains it one entry at a time.
     */
    private LinkedBlockingQueue<HashMap<String, Object>> pendingQueue = new LinkedBlockingQueue<>();
    /**
     * Written with the current count on each progress call, and with a single negative result type
     * in onScanComplete. Sent as an int in the action-80 Bundles.
     */
    private int lastResultType = 0;

    public void register() {
        engineHelper.registerObserver(context, this);
    }

    public void updateEngine() {
        engineHelper.updateEngine();
    }

    public void checkRooting() {
        engineHelper.checkRooting();
    }

    public void stopScan() {
        // The scanning flag is not cleared here, so until a completion callback clears it, later
        // start requests are queued instead of run.
        engineHelper.actionStop();
        engineHelper.removeObserver(this);
    }

    @Override
    public String getPackagename() {
        // Returns an empty string rather than null when the service gave no package name.
        return (packageName == null) ? "" : packageName;
    }

    public EngineScanObserver(DroidXLibraryService service, Context context) {
        this.service = service;
        this.context = context;
        this.packageName = service.getPackageName();
        this.engineHelper = new BEngineLibraryHelper();
    }

    /**
     * Static entry that lets other classes run the private dispatchQueued on a given observer.
     */
    public static void dispatchQueuedScan(EngineScanObserver observer) {
        observer.dispatchQueued();
    }

    public void checkRootingExtended() {
        engineHelper.checkRootingEx();
    }

    // 엔진연동관련
    @Override
    public void onInitializeComplete(int defaultRet) {
        // Passes the engine's initialization code unchanged to the service's event listener, and
        // does nothing when no listener is set.
        if (service.eventListener != null) {
            service.eventListener.onEvent(defaultRet);
        }
    }

    // 엔진연동관련
    @Override
    public void onUpdateComplete(int defaultRet) {
        int params = 0;
        // Maps the engine's update code to a flag: 2 becomes 1, and any other code, for example 0
        // or 3, becomes 0.
        if (defaultRet == 2) {
            params = 1;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 4);
        bundle.putInt(Constants.DX_ENGINE_UPDATE, params);
        DroidXLibraryService.sendBundleToHandlerFor(service, bundle);
    }

    // 엔진연동관련
    @Override
    public void onRootingScanComplete(List<RootingResult> r) {
        int rootResult = 0;
        // Only the first entry's type is reported; the size is just logged. A null or empty list
        // reports 0.
        if (r != null && !r.isEmpty()) {
            DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString("") + r.size());
            rootResult = r.get(0).getType();
        } else {
            DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
        }

        if (DroidXLibraryService.getCallbackListener(service) != null) {
            DroidXLibraryService.getCallbackListener(service).callbackRoot(rootResult);
        }
    }

    // 엔진연동관련
    @Override
    public void onRootingCheckComplete(List<RootingResult> r) {
        // 4 : nothing detected; otherwise the lowest matching level wins
        int riskType = 4;

        // For example, one entry matching the description at 133 and a later one matching 127 with
        // the path suffix lowers riskType from 4 to 2 and then to 1.
        if (r != null && !r.isEmpty()) {
            for (RootingResult rs : r) {
                // a negative type is passed on as the result
                if (rs.getType() < 0) {
                    riskType = rs.getType();
                    continue;
                }

                String descStr = rs.getDescription();
                if (descStr.equals(DroidXLibraryManager.decodeString(""))) {
                    if (rs.getPath().endsWith(DroidXLibraryManager.decodeString(""))) {
                        if (riskType > 1) riskType = 1;
                    } else if (riskType > 3) {
                        riskType = 3;
                    }
                } else if (descStr.equals(DroidXLibraryManager.decodeString(""))) {
                    if (riskType > 2) riskType = 2;
                } else if (descStr.equals(DroidXLibraryManager.decodeString(""))
                        || descStr.equals(DroidXLibraryManager.decodeString(""))) {
                    if (riskType > 3) riskType = 3;
                }
            }
        }

        // Maps the "nothing detected" value 4 to 0 for the listener, while levels 1 to 3 and
        // negative types pass through unchanged.
        int rootResult = (riskType != 4) ? riskType : 0;

        if (DroidXLibraryService.getCallbackListener(service) != null) {
            DroidXLibraryService.getCallbackListener(service).callbackRoot(rootResult);
        }
    }

    // keeps a scan requested while another one is running
    private void queueScan(int scanType, String fileName) {
        DXLog.LOGT(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(Constants.DX_QUEUE_TYPE, scanType);
        // Only types 64 and 65 are offered. For any other type the map is built but discarded, so
        // that request is lost.
        switch (scanType) {
            case 64:
                data.put(Constants.DX_QUEUE_PACKAGE, fileName);
                pendingQueue.offer(data);
                break;
            case 65:
                data.put(Constants.DX_QUEUE_FILE, fileName);
                pendingQueue.offer(data);
                break;
        }
    }

    // 엔진연동관련
    @Override
    public void onProgressVirusScan(int totalCount, int current, String path) {
        if (DroidXLibraryService.getCallbackListener(service) != null) {
            int progress = 100;
            // A current of 0 or less leaves progress at 100. Otherwise the ratio is capped at 100;
            // for example, totalCount 50 and current 200 gives 5000 / 200 = 25.
            if (current > 0) {
                lastResultType = current;
                int value = totalCount * 100 / current;
                progress = value > 100 ? 100 : value;
            }
            // For scan type 21 the count is still recorded in lastResultType, but no progress is
            // sent to the listener.
            if (scanType == 21) return;
            DroidXLibraryService.getCallbackListener(service).updateProgress(progress, path);
        }
    }

    // 엔진연동관련
    @Override
    public void onScanComplete(List<ScanResult> result) {
        // Clears scanning before any dispatch below, so that a queued scan started from this
        // completion is run by startScanAction rather than queued again, if it reaches this
        // observer.
        if (!scanning) return;
        scanning = false;
        // A null result becomes an empty list, so the size checks and loops below treat it as
        // "nothing found".
        if (result == null) result = new ArrayList<ScanResult>();
        // Runs when the default remove-dialog mode is off. The service's scan type becomes 3 with
        // removeDialog, 4 for type 21 and 1 otherwise; the result then goes out as an action-80
        // Bundle.
        if (!GlobalValues.isbDefaultRemoveDialogMode()) {
            if (removeDialog)
                DroidXLibraryService.setScanType(service, 3);
            else if (scanType == 21)
                DroidXLibraryService.setScanType(service, 4);
            else
                DroidXLibraryService.setScanType(service, 1);
            // Chooses the malware store for each type: 17 and 21 use store 1, 18 and 19 use store
            // 2, and 65 uses store 4. A true return means handleScanResults has already reported
            // to the listener.
            switch (scanType) {
                case 17:
                case 21:
                    if (handleScanResults(result, 1)) return;
                    break;
                case 18:
                case 19:
                    if (handleScanResults(result, 2)) return;
                    break;
                case 65:
                    if (handleScanResults(result, 4)) return;
                    break;
            }
            // Evaluates to true for every scan type except 65, which is the only type sent with
            // removal type false.
            boolean removalType = (scanType == 17 || scanType == 21 || scanType == 18 || scanType == 19 || scanType != 65);
            // When the only result carries a negative type, that error type replaces the progress
            // count sent below.
            if (result.size() == 1) {
                ScanResult resultSingular = result.get(0);
                if (resultSingular.getType() <= -1) lastResultType = resultSingular.getType();
            }

            Bundle bundleExt = new Bundle();
            bundleExt.putInt(Constants.DX_ACTION, 80);
            bundleExt.putInt(DroidXLibraryManager.decodeString(""), scanType);
            bundleExt.putInt(DroidXLibraryManager.decodeString(""), lastResultType);
            bundleExt.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, removalType);
            DroidXLibraryService.sendBundleToHandlerFor(service, bundleExt);
            return;
        }
        // From here on the default remove-dialog mode is on. This block handles types 17, 18 and
        // 19, and other types other than 65 fall through to the return at 304.
        if (scanType != 65) {
            switch (scanType) {
                case 17:
                    // For type 17 with results, store 1 is filled. If handleScanResults does not
                    // report, then something was stored, so action 32 asks the handler to show
                    // removal.
                    if (result.size() > 0) {
                        if (removeDialog) DroidXLibraryService.setScanType(service, 3);
                        else DroidXLibraryService.setScanType(service, 1);

                        if (!handleScanResults(result, 1)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(Constants.DX_ACTION, 32);
                            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
                            DroidXLibraryService.sendBundleToHandlerFor(service, bundle);
                        }
                    } else {
                        // With an empty result and a listener present: in remove-dialog mode the
                        // next queued scan starts; otherwise a clean result (0) is reported and a
                        // scheduled update is triggered.
                        if (DroidXLibraryService.getCallbackListener(service) != null) {
                            if (removeDialog) {
                                dispatchQueued();
                            } else {
                                DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                                DroidXLibraryService.triggerScheduledUpdate(service);
                            }
                        }
                    }
                    break;
                case 18:
                    // Same flow as type 17, but with store 2 and handler action 33.
                    if (result.size() > 0) {
                        if (removeDialog) DroidXLibraryService.setScanType(service, 3);
                        else DroidXLibraryService.setScanType(service, 1);

                        if (!handleScanResults(result, 2)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(Constants.DX_ACTION, 33);
                            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
                            DroidXLibraryService.sendBundleToHandlerFor(service, bundle);
                        }
                    } else {
                        if (DroidXLibraryService.getCallbackListener(service) != null) {
                            if (removeDialog) {
                                dispatchQueued();
                            } else {
                                DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                                DroidXLibraryService.triggerScheduledUpdate(service);
                            }
                        }
                    }
                    break;
                case 19:
                    if (result.size() > 0) {
                        if (GlobalValues.isbDefaultRemoveDialogMode()) {
                            if (removeDialog) DroidXLibraryService.setScanType(service, 3);
                            else DroidXLibraryService.setScanType(service, 1);

                            // Type 19 fills store 4 and sends action 33 with removal type false,
                            // unlike type 18.
                            if (!handleScanResults(result, 4)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt(Constants.DX_ACTION, 33);
                                bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, false);
                                DroidXLibraryService.sendBundleToHandlerFor(service, bundle);
                            }
                        } else {
                            DroidXLibraryService.setScanType(service, 1);

                            // Puts every result directly into store 2 without the PUA and
                            // result-code filter used by handleScanResults.
                            for (ScanResult ent : result)
                                GlobalValues.setMalwareStore(ent, 2);

                            Bundle bundleExt = new Bundle();
                            bundleExt.putInt(Constants.DX_ACTION, 80);
                            bundleExt.putInt(DroidXLibraryManager.decodeString(""), scanType);
                            bundleExt.putInt(DroidXLibraryManager.decodeString(""), lastResultType);
                            bundleExt.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
                            DroidXLibraryService.sendBundleToHandlerFor(service, bundleExt);
                        }
                    } else {
                        if (DroidXLibraryService.getCallbackListener(service) != null) {
                            if (removeDialog) {
                                dispatchQueued();
                            } else {
                                DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                                DroidXLibraryService.triggerScheduledUpdate(service);
                            }
                        }
                    }
                    break;
            }
            return;
        }
        // Type 65 with results sets service scan type 2 and uses store 4; an empty result reports
        // a clean real-time result.
        if (result.size() > 0) {
            DroidXLibraryService.setScanType(service, 2);
            if (!handleScanResults(result, 4)) {
                Bundle bundleFile = new Bundle();
                bundleFile.putInt(Constants.DX_ACTION, 33);
                bundleFile.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, false);
                DroidXLibraryService.sendBundleToHandlerFor(service, bundleFile);
            }
        } else {
            if (DroidXLibraryService.getCallbackListener(service) != null) {
                DroidXLibraryService.getCallbackListener(service).callbackRealTimeMalware(0);
                // The next queued scan is started through the service's scan monitor rather than
                // through this instance.
                DroidXLibraryService.getScanMonitor(service).dispatchQueued();
            }
        }
    }

    // 엔진 연동
    @Override
    public void onSingleScanComplete(ScanResult arg0) { // 수신 데이터를 DroidXLibraryService의 handler로 전달
        // Ignored unless a scan is marked running. The flag is cleared at 336, after the result
        // Bundle is sent, so a second single result for the same scan is ignored.
        if (!scanning) return;
        final Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 96);
        bundle.putInt(Constants.DX_SCAN_TYPE, scanType);
        // Removal type is false for type 64 and true for type 19; other types leave the key out of
        // the Bundle.
        if (scanType == 64) {
            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, false);
        } else if (scanType == 19) {
            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
        }
        bundle.putSerializable(Constants.DX_SCAN_RESULT, arg0);
        DroidXLibraryService.sendBundleToHandlerFor(service, bundle);
        scanning = false;
    }

    @Override
    public void onReceiveExtraIntArrayValue(int i, String s, int[] x) {
    }

    // 엔진 연동
    @Override
    public void onMeasureEngineUpdateFilesize(int current, int total) {
        if (DroidXLibraryService.getCallbackListener(service) != null) {
            // Reports nothing until the engine gives a positive total. The text sent is the
            // current and total counts joined by a decoded separator.
            if (total > 0) {
                String progress = current + DroidXLibraryManager.decodeString("") + total;
                DroidXLibraryService.getCallbackListener(service).measureUpdateEngine(progress);
            }
        }
    }

    /**
     * Static entry for the private startScanAction.
     */
    public static void startScan(EngineScanObserver m, int scanType, String pathToApk, boolean turnOffDialog) {
        m.startScanAction(scanType, pathToApk, turnOffDialog);
    }

    @Override
    public void startEngineAction(int x) {
    }

    private void startScanAction(int scanType, String pathToApk, boolean turnOffDialog) {
        // Starts only when no scan is running; otherwise the request goes to queueScan at the end
        // of the method.
        if (!scanning) {
            scanning = true;
            this.scanType = scanType;
            removeDialog = turnOffDialog;
            switch (scanType) {
                case 17:
                    engineHelper.scanInstalledPackages(true);
                    break;
                case 64:
                    engineHelper.scanOnePackage(pathToApk, true);
                    break;
                case 65:
                    engineHelper.scanOneDirectory(pathToApk);
                    break;
                case 19:
                    // Type 19 accepts either a directory or a single file, and the path is checked
                    // on disk to choose the engine call.
                    if (new File(pathToApk).isDirectory()) {
                        engineHelper.scanOneDirectory(pathToApk);
                    } else {
                        DXLog.LOGD(DroidXLibraryManager.decodeString(""), DroidXLibraryManager.decodeString("") + pathToApk);
                        engineHelper.scanOneFile(pathToApk);
                    }
                    break;
                case 18:
                    engineHelper.scanAllFiles();
                    break;
                // Types without a case, such as 21, still set scanning, scanType and removeDialog,
                // but make no engine call here.
                default: break;
            }
            return;
        }
        queueScan(scanType, pathToApk);
    }

    /**
     * Fills the given malware store from the results and returns true when the result has already
     * been reported to the listener, which happens only in the default remove-dialog mode.
     */
    public boolean handleScanResults(List<ScanResult> result, int type) {
        // Stores 1 to 3 are emptied on each call, so results from an earlier scan do not stay in
        // them.
        GlobalValues.initMalwareStore(1);
        GlobalValues.initMalwareStore(2);
        GlobalValues.initMalwareStore(3);
        boolean isError = false;
        int errorType = 0;
        for (ScanResult ent : result) {
            // The first negative type is taken as an error code and stops the loop; entries after
            // it are not stored.
            if (ent.getType() <= -1) {
                errorType = ent.getType();
                isError = true;
                break;
            } else if (GlobalValues.getPUASearch() || ent.getResultCode() < 2) {
                GlobalValues.setMalwareStore(ent, type);
            }
        }
        // For example, with the default mode on, a single result with code 3 and PUA search off
        // leaves the store empty, so callbackMalware(0) is sent if the service scan type is 1.
        if (GlobalValues.isbDefaultRemoveDialogMode() && (GlobalValues.getMalwareStore(type).keySet().size() == 0 || isError)) {
            if (DroidXLibraryService.getCallbackListener(service) != null) {
                int returnType = DroidXLibraryService.getScanType(service);
                if (returnType == 1) {
                    DroidXLibraryService.getCallbackListener(service).callbackMalware(errorType);
                } else if (returnType == 2) {
                    DroidXLibraryService.getCallbackListener(service).callbackRealTimeMalware(errorType);
                    dispatchQueued();
                }
            }
            // True tells the caller that the listener has been notified, so it must not send its
            // own removal Bundle.
            return true;
        }
        return false;
    }

    private void dispatchQueued() {
        // Takes at most one entry per call; the next entry waits for the following completion.
        if (pendingQueue.peek() != null) {
            HashMap<String, Object> entry = pendingQueue.poll();
            if (entry != null) {
                // The cast holds because queueScan always stores the type as an int under
                // DX_QUEUE_TYPE.
                int type = (Integer) entry.get(Constants.DX_QUEUE_TYPE);
                switch (type) {
                    case 64:
                        String pack = (String) entry.get(Constants.DX_QUEUE_PACKAGE);
                        // Queued scans are always restarted with turnOffDialog false, whatever
                        // flag the original request carried.
                        DroidXLibraryService.getScanMonitor(service).startScanAction(type, pack, false);
                        break;
                    case 65:
                        String file = (String) entry.get(Constants.DX_QUEUE_FILE);
                        DroidXLibraryService.getScanMonitor(service).startScanAction(type, file, false);
                        break;
                }
            }
        }
    }
}
