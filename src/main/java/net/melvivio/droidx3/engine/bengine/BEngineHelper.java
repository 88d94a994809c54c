/*
 * Drives the native engine BEngineJNI for registered EngineResultObserver objects. Registration
 * initializes the engine, and scan, update and rooting requests become background ScanThread2 runs
 * chosen by an integer action code. Each such request asks DroidXState whether the engine is busy:
 * if so it reports a -100 result, otherwise it sets the engine state and calls startThread. When a
 * thread ends, notifyOfThreadComplete posts its ScanState to the main looper and reopens the
 * static canStartScan gate. Observers, action codes, load flags and version strings are static and
 * shared by all instances. Scans use the context stored only by initEngine, which registerObserver
 * runs, so registration must come first.
 */
package net.melvivio.droidx3.engine.bengine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import net.melvivio.d3o.scan.ThreadCompleteListener;
import net.melvivio.d3o.scan.EngineScanThread;
import net.melvivio.d3o.scan.ScanState;
import net.melvivio.d3o.scan.EngineCrashHandler;
import net.melvivio.d3o.scan.RootingCrashHandler;
import net.melvivio.d3o.scan.EngineScanCompleteListener;
import net.melvivio.d3o.scan.EngineMessageHandler;
import net.melvivio.d3o.scan.EngineOutputSink;
import net.melvivio.d3o.scan.ScanThread2;
import net.melvivio.d3o.scan.DataSinkAdapter;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.IEngineHelper;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/**
 * Acts as the engine front end and as the completion listener of the ScanThread2 instances it
 * starts, so one object both launches the work and receives its end.
 */
public class BEngineHelper implements IEngineHelper, ThreadCompleteListener<ScanThread2> {

    /**
     * Action codes go to ScanThread2, to observers through startEngineAction, and into busy-path
     * ScanState result codes. startThread builds a thread only for the codes in its switch. The
     * package-named scanOneDirectory and scanAllFiles wrappers mark observers with the literals 3
     * and 6, which have no constant here.
     */
    private static final int ACTION_SCAN_INSTALLED = 0;
    private static final int ACTION_SCAN_ONE_PACKAGE = 1;
    private static final int ACTION_SCAN_ONE_FILE_FOR_PACKAGE = 2;
    private static final int ACTION_SCAN_ONE_DIRECTORY = 4;
    private static final int ACTION_SCAN_DIRECTORIES = 5;
    private static final int ACTION_SCAN_ALL = 7;

    private static final int ACTION_CHECK_ROOTING_LIST = 8;
    private static final int ACTION_UPDATE = 10;
    private static final int ACTION_ROOT_CHECK = 9;
    private static final int ACTION_RESERVED_12 = 12;
    private static final int ACTION_ROOT_SCAN = 11;


    private static final int ACTION_SCAN_PACKAGE_INFO = 13;
    private static final int ACTION_SCAN_ONE_FILE = 14;

    private static final int ACTION_RESERVED_16 = 16;


    /**
     * Static, so it is shared by every instance and reported by getStateCurrentRunningAction. The
     * package-named wrappers set it before delegating, resetAction returns it to
     * ACTION_SCAN_INSTALLED (0), and the constructor resets it too. initEngine treats
     * ACTION_UPDATE as "initialization already under way".
     */
    private static int currentAction;


    private Context context;
    /**
     * Host, port and pattern name are replaced by resetServerConfig on registration and may be
     * overridden by the service callback in initEngine. checkForUpdate reads them later.
     */
    private String serverHost = ServiceCallbackController.xorDecode("");
    private int serverPort = DEFAULT_PORT;
    private String patternName = DroidXState.decodeString("");
    /**
     * This field is not reassigned in this class. It is passed to BEngineJNI.GetVersion and
     * UpdateEngine, and several parameters named packageName shadow it.
     */
    private String packageName = ServiceCallbackController.xorDecode("");
    /**
     * scanInstalledPackages reloads this from GlobalValues when it starts a scan. A busy rejection
     * therefore reports the action code chosen by the previous value.
     */
    private int fastScanMode = 0;
    /**
     * Static gate. It is cleared when a directory, directories, installed or all-files scan
     * starts, and set again by notifyOfThreadComplete or actionStop. Single-file, package, update
     * and rooting requests do not consult it.
     */
    private static boolean canStartScan = true;   // for avoiding duplicated scan

    /**
     * completeInitialization sets this to initResultCode <= 0, and prepareAssets clears it on a
     * copy failure. initEngine uses it to decide whether the native library must be loaded.
     */
    private static boolean engineLoaded = false;

    /**
     * actionStop sets this to 1 and refuses a second stop while it stays 1. completeInitialization
     * and notifyOfThreadComplete put it back to 0, and outside code reads or writes it through the
     * static accessors.
     */
    private static int runningAction = 0;
    /**
     * Exposed through getRetryCount. This class does not change it.
     */
    private int retryCount = 2;

    /**
     * Written by checkForUpdate from measurePatternSize. It is also 0 when the update response is
     * empty or starts with '*'.
     */
    private static int updateResult = 0;  // ▶  Pattern size measured after the last update, 0 if none.
    /**
     * resetServerConfig replaces this with GlobalValues.getUpdateMaxTime()/1000, using integer
     * division, so 7500 ms becomes 7. downloadVersion turns it into a connect timeout of half and
     * a read timeout of a quarter: with 8 that is 4000 ms and 2000 ms.
     */
    private static int updateTimeoutSeconds = 8;

    /**
     * Static list shared by every instance. registerObserver keeps at most one entry per package
     * name, and the broadcast loops in this class notify each entry.
     */
    private static ArrayList<EngineResultObserver> observers = new ArrayList<>();
    /**
     * Handed out through getScanResultCache. Nothing in this class writes to it.
     */
    private HashMap<Long, String> scanResultCache = new HashMap<>();
    /**
     * 0 means initialization succeeded, 101 means the pattern directory check failed and 102 means
     * the asset copy failed. The value 100 for a failed library load is passed straight to
     * observers and not stored here.
     */
    private static int initResultCode = 0;


    private static final String decodedControllerText = ServiceCallbackController.xorDecode("");
    private static final String decodedStateText = DroidXState.decodeString("");

    /**
     * Public static flag. This class only clears it, in notifyOfThreadComplete.
     */
    public static boolean bRunningAsynctask;


    public BEngineHelper() {  // Constructor



        // The state and currentAction are static, so constructing any instance resets them for
        // every other instance as well.
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
        currentAction = ACTION_SCAN_INSTALLED;

    }






    @Override
    public void scanOneFile(String path) {
        // Busy: the -100 result is delivered synchronously on the calling thread to every
        // observer, unlike the directory scans, which post a ScanState to the main looper.
        // currentAction is then reset.
        if (DroidXState.IsRunning()) {
            ScanResult result = new ScanResult();
            result.setType(-100);
            for(EngineResultObserver observer : observers) {
                observer.onSingleScanComplete(result);
            }
            resetAction();
            return;
        }
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        // The path is not checked here, and canStartScan is neither tested nor cleared, so this
        // can start while that gate is closed.
        startThread(ACTION_SCAN_ONE_FILE, path);
    }

    @Override
    public void scanOneFile(String packageName, String path) {
        // Only the first observer whose package name matches is marked; with no match,
        // currentAction keeps its old value. packageName must be non-null because equals is called
        // on it.
        for(EngineResultObserver observer : observers) {
            if(packageName.equals(observer.getPackagename())) {
                currentAction = ACTION_SCAN_ONE_FILE_FOR_PACKAGE;
                observer.startEngineAction(ACTION_SCAN_ONE_FILE_FOR_PACKAGE);
                break;
            }
        }
        scanOneFile(path);
    }

    @Override
    public void scanOnePackage(String dxsn, boolean doRoot) {
        // Same busy handling as scanOneFile: observers get a -100 ScanResult synchronously.
        if (DroidXState.IsRunning()) {
            ScanResult result = new ScanResult();
            result.setType(-100);
            for(EngineResultObserver observer : observers) {
                observer.onSingleScanComplete(result);
            }
            resetAction();
            return;
        }
        // The state is set to SCAN before the remaining checks, so every early exit below must
        // restore IDLE, and each one does, after reporting a null result.
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        if (context == null) {
            for(EngineResultObserver observer : observers) {
                observer.onSingleScanComplete(null);
            }
            resetAction();
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            return;
        }
        // dxsn must be non-null and differ from the decoded reference value; otherwise control
        // falls through to the logging and null-result path at the end.
        if (dxsn != null && !DroidXState.decodeString("").equals(dxsn)) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            // An uninstalled package raises NameNotFoundException, which is reported as a null
            // result rather than thrown.
            try {
                packageInfo = packageManager.getPackageInfo(dxsn, 0);
            } catch (PackageManager.NameNotFoundException e) {
                DXLog.LOGD(ServiceCallbackController.xorDecode(""), DroidXState.decodeString(""));
                for(EngineResultObserver observer : observers) {
                    observer.onSingleScanComplete(null);
                }
                resetAction();
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                return;
            }
            String sourceDir = packageInfo.applicationInfo.sourceDir;
            // Without doRoot, packages whose sourceDir starts with the decoded prefix are skipped
            // and reported as null. With doRoot they are scanned.
            if (!doRoot && sourceDir != null && sourceDir.startsWith(ServiceCallbackController.xorDecode(""))) {
                for(EngineResultObserver observer : observers) {
                    observer.onSingleScanComplete(null);
                }
                resetAction();
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                return;
            }
            // The thread receives the package name and its APK source path as a two-element array,
            // and startThread casts it back to String[]. The return keeps the failure path below
            // from running after a thread has started.
            startThread(ACTION_SCAN_PACKAGE_INFO, new String[]{dxsn, sourceDir});
            return;
        }
        DXLog.LOGD(ServiceCallbackController.xorDecode(""), DroidXState.decodeString(""));
        for(EngineResultObserver observer : observers) {
            observer.onSingleScanComplete(null);
        }
        resetAction();
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
    }


    /**
     * Returns true when the pattern directory is absent, since there is nothing to check.
     * Otherwise it returns true only if the path is a readable, writable directory whose entries
     * are each readable and writable. It needs context to be set already.
     */
    public boolean verifyPatternDir() {
        boolean res = false;
        File dir = new File(context.getApplicationInfo().dataDir + DroidXState.decodeString(""));
        if (dir.exists() == true) {
            if (dir.canRead() == false || dir.canWrite() == false || dir.isDirectory() == false) {
                return res;
            }
            for (File file : dir.listFiles()) {
                if (file.canRead() == false || file.canWrite() == false) {
                    return res;
                }
            }
        }
        return true;
    }

    @Override
    public boolean scanInstalledPackages(String packageName, boolean doRoot) {
        // The wrappers take packageName to select which observer is told the action. The scan
        // itself does not depend on it.
        DXLog.LOGT(DroidXState.decodeString(""), ServiceCallbackController.xorDecode("") + packageName);
        for(EngineResultObserver observer : observers) {
            if(packageName.equals(observer.getPackagename())) {
                currentAction = ACTION_SCAN_DIRECTORIES;
                observer.startEngineAction(ACTION_SCAN_DIRECTORIES);
                break;
            }
        }
        // The delegate does not read doRoot.
        return scanInstalledPackages(doRoot);
    }

    @Override
    public void scanOnePackage(String packageName, String dxsn, boolean doRoot) {
        for(EngineResultObserver observer : observers) {
            if(packageName.equals(observer.getPackagename())) {
                currentAction = ACTION_SCAN_ONE_PACKAGE;
                observer.startEngineAction(ACTION_SCAN_ONE_PACKAGE);
                break;
            }
        }
        scanOnePackage(dxsn, doRoot);
    }

    @Override
    public String getCurrentLocalPatternVersion() {
        // localPatternVersion is set by completeInitialization and checkForUpdate. Before either
        // has run, a decoded fallback is returned.
        if (localPatternVersion == null) {
            return DroidXState.decodeString("");
        }
        return localPatternVersion;
    }

    @Override
    public String getCurrentServerPatternVersion() {
        // The flag is raised before the request, and downloadVersion or setVersionPending lowers
        // it. The loop below waits on that handshake.
        versionPending = true;
        String versionUrl = serverHost
                + ServiceCallbackController.xorDecode("") + patternName + DroidXState.decodeString("");
        // Invoked directly through run(), so EngineScanThread's work executes on the calling
        // thread before polling begins.
        new EngineScanThread(versionUrl, new EngineScanCompleteListener(this)).run();
        int index = 0;
        // Polls at most 200 times at 20 ms, about 4 seconds, while versionPending stays true.
        while (versionPending && index < 200) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            index++;
        }
        // The response is used only if the flag dropped within the first 100 polls and
        // setServerVersionResponse stored a value. Only the first token is kept, and it must start
        // with the decoded prefix, otherwise a decoded fallback is returned.
        if (index < 100 && serverVersionResponse != null) {
            String versionResponse = serverVersionResponse.split(DroidXState.decodeString(""))[0];
            if(versionResponse.startsWith(ServiceCallbackController.xorDecode(""))) {
                return versionResponse;
            }
            return DroidXState.decodeString("");
        }

        return ServiceCallbackController.xorDecode("");
    }

    @Override
    public boolean updateEngine(String patternName) {
        for(EngineResultObserver observer : observers) {
            // The observer is matched on patternName, not on a separate package argument, and is
            // marked with ACTION_SCAN_ALL.
            if(patternName.equals(observer.getPackagename())) {
                currentAction = ACTION_SCAN_ALL;
                observer.startEngineAction(ACTION_SCAN_ALL);
                break;
            }
        }
        // Stored in the field so that checkForUpdate, run later by the thread, sends this pattern
        // name.
        this.patternName = patternName;
        return updateEngine();
    }

    @Override
    public boolean updateEngine() {
        // Busy: a ScanState carrying state -100 and result code ACTION_UPDATE is posted to the
        // main looper, and false is returned.
        if(DroidXState.IsRunning()) {
            ScanState state = new ScanState(this);
            ScanState.setState(state, -100);
            ScanState.setResultCode(state, ACTION_UPDATE);
            postTask(state);
            return false;
        }
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_UPDATE);
        startThread(ACTION_UPDATE, null);
        return true; // Assume success since actual result handled asynchronously
    }

    @Override
    public boolean actionStop() {
        // runningAction equal to 1 means a stop was already requested. The request is only
        // recorded here: nothing interrupts the thread, and the flag is visible through
        // getRunningAction.
        if (runningAction == 1) {
            DXLog.LOGW(DroidXState.decodeString(""), ServiceCallbackController.xorDecode(""));
            return false;
        }
        DXLog.LOGI(DroidXState.decodeString(""), ServiceCallbackController.xorDecode(""));
        // Reopening the gate lets a new scan start before the current thread reports completion.
        canStartScan = true;
        runningAction = 1;
        return true;
    }

    @Override
    public boolean checkRooting(String packageName) {
        for(EngineResultObserver observer : observers) {
            if(packageName.equals(observer.getPackagename())) {
                // The observer is told ACTION_CHECK_ROOTING_LIST, but checkRootingThread runs
                // ACTION_ROOT_CHECK. The false result does not say whether a thread started; the
                // outcome arrives through postTask.
                currentAction = ACTION_CHECK_ROOTING_LIST;
                observer.startEngineAction(ACTION_CHECK_ROOTING_LIST);
                break;
            }
        }
        checkRootingThread();
        return false;
    }

    @Override
    public boolean checkRooting() {
        checkRootingThread();
        return false;
    }

    @Override
    public boolean checkRootingEx(String packageName) {
        for(EngineResultObserver observer : observers) {
            if(packageName.equals(observer.getPackagename())) {
                // The observer is marked ACTION_ROOT_CHECK, while checkRootingEx starts
                // ACTION_ROOT_SCAN.
                currentAction = ACTION_ROOT_CHECK;
                observer.startEngineAction(ACTION_ROOT_CHECK);
                break;
            }
        }
        return checkRootingEx();
    }

    @Override
    public boolean checkRootingEx() {
        // Returns true only when the root-scan thread was started. A busy engine is reported with
        // result code ACTION_ROOT_SCAN.
        if(DroidXState.IsRunning()) {
            ScanState state = new ScanState(this);
            ScanState.setState(state, -100);
            ScanState.setResultCode(state, ACTION_ROOT_SCAN);
            postTask(state);
            return false;
        }
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_SCAN);
        startThread(ACTION_ROOT_SCAN, null);
        return true;
    }



    @Override
    public boolean scanOneDirectory(String packageName, String path) {
        for(EngineResultObserver observer : observers) {
            if(packageName.equals(observer.getPackagename())) {
                currentAction = 3;
                observer.startEngineAction(3);
                break;
            }
        }
        return scanOneDirectory(path);
    }

    @Override
    public boolean scanOneDirectory(String path) {
        // Of the rejections below, only the busy case notifies observers. A null, missing or
        // non-directory path, or a closed gate, just returns false.
        if (DroidXState.IsRunning()) {
            ScanState state = new ScanState(this);
            ScanState.setState(state, -100);
            ScanState.setResultCode(state, ACTION_SCAN_ONE_DIRECTORY);
            postTask(state);
            return false;
        }
        if (null == path) {
            return false;
        }
        File file = new File(path);
        if (false == file.exists()) {
            return false;
        }
        if (false == file.isDirectory()) {
            return false;
        }
        if (false == canStartScan) {
            return false;
        }
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        // The gate is closed before the thread starts, so a second directory request fails here
        // until notifyOfThreadComplete or actionStop reopens it.
        canStartScan = false;

        startThread(ACTION_SCAN_ONE_DIRECTORY, path);

        return true;
    }

    @Override
    public boolean scanDirectories(String patternName, ArrayList<String> targetList) {
        // Unlike the other wrappers, this sets currentAction even when no observer matches, and it
        // uses ACTION_SCAN_ONE_DIRECTORY although the delegate runs ACTION_SCAN_DIRECTORIES.
        currentAction = ACTION_SCAN_ONE_DIRECTORY;
        for(EngineResultObserver observer : observers) {
            if(patternName.equals(observer.getPackagename())) {
                observer.startEngineAction(ACTION_SCAN_ONE_DIRECTORY);
                break;
            }
        }
        return scanDirectories(targetList);
    }


    @Override
    public boolean scanDirectories(ArrayList<String> targetList) {
        if (DroidXState.IsRunning()) {
            ScanState state = new ScanState(this);
            ScanState.setState(state, -100);
            ScanState.setResultCode(state, ACTION_SCAN_DIRECTORIES);
            postTask(state);
            return false;
        }
        // A null or empty list returns false without notifying anyone.
        if (null == targetList || targetList.size() == 0) {
            return false;
        }
        ArrayList<String> rlist = new ArrayList<>();
        for(String pathName:targetList) {
            // A path ending in the decoded suffix loses its last character only; one character is
            // removed whatever the suffix length.
            if (pathName.endsWith(ServiceCallbackController.xorDecode(""))) {
                pathName = pathName.substring(0, pathName.length() - 1);
            }
            try {
                // Paths that do not exist are logged and dropped. For a two-entry list with one
                // existing path, the scan runs on that path alone, and with none existing the
                // method returns false.
                if (new File(pathName).exists() == true) {
                    rlist.add(pathName);
                } else {
                    DXLog.LOGD(DroidXState.decodeString(""), ServiceCallbackController.xorDecode("") + pathName);
                }
            } catch (NullPointerException e) {
            }
        }
        if (rlist.size() == 0) {
            return false;
        }
        if (false == canStartScan) {
            return false;
        }
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        canStartScan = false;
        // The filtered copy is passed, not the caller's list, so later changes to targetList do
        // not affect the running scan.
        startThread(ACTION_SCAN_DIRECTORIES, rlist);
        return true;
    }


    public void checkRootingThread() {
        // Shared by both checkRooting overloads. It reports busy with result code
        // ACTION_ROOT_CHECK and does not use the canStartScan gate.
        if (DroidXState.IsRunning()) {
            ScanState state = new ScanState(this);
            ScanState.setState(state, -100);
            ScanState.setResultCode(state, ACTION_ROOT_CHECK);
            postTask(state);
            return;
        }
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_CHECK);
        startThread(ACTION_ROOT_CHECK, null);
    }

    /**
     * Runs the download on the caller's thread and, as a side effect, clears versionPending.
     */
    public static String fetchServerVersion(final String url) {
        return downloadVersion(url);
    }








    private void resetAction() {
        currentAction = ACTION_SCAN_INSTALLED;
    }

    @Override
    public boolean scanInstalledPackages(boolean doRoot) {
        // Busy: the reported action code depends on the fastScanMode left from the last started
        // scan.
        if(DroidXState.IsRunning()) {
            DXLog.LOGT(DroidXState.decodeString(""), ServiceCallbackController.xorDecode("") + DroidXState.getEngineState().name());
            ScanState state = new ScanState(this);
            ScanState.setState(state, -100);
            ScanState.setResultCode(state, fastScanMode == 0 ? ACTION_SCAN_INSTALLED : ACTION_CHECK_ROOTING_LIST);
            postTask(state);
            return false;
        }
        if(false == canStartScan) {
            return false;
        }
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        canStartScan = false;
        // A mode of 0 runs the installed-package scan; any other value runs the
        // ACTION_CHECK_ROOTING_LIST thread instead.
        fastScanMode = GlobalValues.getFastscanMode();
        DXLog.LOGT(DroidXState.decodeString(""), ServiceCallbackController.xorDecode("") + fastScanMode);
        if(fastScanMode == 0) {
            startThread(ACTION_SCAN_INSTALLED, null);
        } else {
            startThread(ACTION_CHECK_ROOTING_LIST, null);
        }
        return true;
    }

    @Override
    public boolean scanAllFiles(String packageName) {
        for(EngineResultObserver observer : observers) {
            if(packageName.equals(observer.getPackagename())) {
                currentAction = 6;
                observer.startEngineAction(6);
                break;
            }
        }
        return scanAllFiles();
    }

    @Override
    public boolean scanAllFiles() {
        // Same order of checks as the directory scans: busy engine first, then the canStartScan
        // gate, which is closed before ACTION_SCAN_ALL starts.
        if (DroidXState.IsRunning()) {
            ScanState state = new ScanState(this);
            ScanState.setState(state, -100);
            ScanState.setResultCode(state, ACTION_SCAN_ALL);
            postTask(state);
            return false;
        }
        if (false == canStartScan) {
            return false;
        }
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        canStartScan = false;
        startThread(ACTION_SCAN_ALL, null);
        return true;
    }


    // Copies the bundled pattern assets into the data directory.
    private void prepareAssets(Context ctx) {
        // Declared outside the try so that the outer handler can remove the partly filled
        // directory.
        File dataDir = null;
        try {
            AssetManager mgr = ctx.getAssets();
            String[] list = mgr.list(ServiceCallbackController.xorDecode(""));
            String target = ctx.getApplicationInfo().dataDir + DroidXState.decodeString("");
            dataDir = new File(target);
            if (!dataDir.exists()) {
                dataDir.mkdir();
            }
            for (int i = 0; i < list.length; i++) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = mgr.open(ServiceCallbackController.xorDecode("") + list[i]);
                    // Each asset is written under its own name inside the pattern directory,
                    // replacing any earlier copy.
                    out = new FileOutputStream(ctx.getApplicationInfo().dataDir + DroidXState.decodeString("") + list[i]);
                    copyStream(in, out);
                    out.flush();
                } catch (Exception e) {
                    // A failure on one file stops the loop and leaves the files already copied in
                    // place. The finally block still closes both streams, and the result code
                    // becomes 102.
                    DXLog.LOGE(DroidXState.decodeString(""), e.getMessage());
                    engineLoaded = false;
                    initResultCode = 102;
                    return;
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e2) {
                        DXLog.LOGE(ServiceCallbackController.xorDecode(""), e2.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Reached when listing the assets or creating the directory fails. The target
            // directory is then deleted and the result code becomes 102.
            engineLoaded = false;
            DXLog.LOGE(ServiceCallbackController.xorDecode(""), e.getMessage());
            if (dataDir != null) {
                deleteRecursively(dataDir);
            }
            initResultCode = 102;
        }
    }

    /**
     * Works one level deep: it deletes each entry, then the directory if the last entry's delete
     * succeeded. With an empty directory nothing is deleted, so the loop stops and false is
     * returned. If targetDir is a plain file, listFiles yields null, and the resulting exception
     * is logged and gives false.
     */
    private boolean deleteRecursively(File targetDir) {
        boolean res = false;
        boolean deleted = false;
        try {
            while (targetDir.exists()) {
                File[] files = targetDir.listFiles();
                for (File file : files) {
                    // Only the outcome of the last entry survives in deleted, and it decides
                    // whether the directory itself is removed.
                    deleted = file.delete();
                }
                if (deleted && targetDir.isDirectory()) {
                    deleted = targetDir.delete();
                }
                // Stop instead of spinning when a pass could not delete anything.
                if (!deleted) {
                    break;
                }
            }
            res = deleted;
        } catch (Exception e) {
            DXLog.LOGD(DroidXState.decodeString(""), ServiceCallbackController.xorDecode(""));
        }
        return res;
    }

    @Override
    public void removeObserver(String packageName) {
        // Stops at the first match, since registerObserver keeps at most one observer per package
        // name.
        Iterator iter = observers.iterator();
        while(iter.hasNext()) {
            EngineResultObserver observer = (EngineResultObserver)iter.next();
            if(packageName.equals(observer.getPackagename())) {
                iter.remove();
                break;
            }
        }
    }

    @Override
    public void removeObserver(EngineResultObserver observer) {
        // Removes by equals, so an observer that was replaced on registration is not found here.
        observers.remove(observer);
    }



    @Override
    public void registerObserver(Context context, EngineResultObserver observer) {
        // An existing observer with the same package name is replaced, so re-registration does not
        // duplicate notifications.
        Iterator iter = observers.iterator();
        while(iter.hasNext()) {
            EngineResultObserver observer1 = (EngineResultObserver) iter.next();
            if(observer.getPackagename().equals(observer1.getPackagename())) {
                iter.remove();
                break;
            }
        }
        observers.add(observer);
        // Runs synchronously: initialization may wait up to 3.2 seconds for a busy engine, then
        // loads the library and notifies the observers before returning.
        initEngine(context, observer);
    }

    @Override
    public void passExtraIntArrayValueToObserver(int code, String key, int[] _appachedexc) {
        // Broadcast to every observer, whatever its package.
        for(EngineResultObserver observer : observers) {
            observer.onReceiveExtraIntArrayValue(code, key, _appachedexc);
        }
    }


    @Override
    public int getStateCurrentRunningAction() {
        // Reads the static value, so it reflects actions marked through any instance.
        return currentAction;
    }


    private void initEngine(final Context ctx, EngineResultObserver observer) {

        // The only place the context is stored. Scans, verifyPatternDir and checkForUpdate depend
        // on it.
        context = ctx;
        patternName = observer.getPackagename();
        resetServerConfig(patternName);

        // currentAction equal to ACTION_UPDATE means an initialization or update is already
        // marked. Context, pattern name and server defaults are refreshed, but initialization is
        // skipped.
        if (ACTION_UPDATE == currentAction) {
            return;
        }

        // Waits at most 16 × 200 ms = 3.2 s for the engine to go idle, then continues even if it
        // is still busy.
        for (int i = 0; i != 16 && DroidXState.IsRunning() ; i++) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Marking ACTION_UPDATE makes concurrent registrations return early at the check above
        // until completeInitialization calls resetAction.
        currentAction = ACTION_UPDATE;
        observer.startEngineAction(ACTION_UPDATE);
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_INIT);

        if (ServiceCallbackController.getServiceCallback() != null) {
            String[] e = ServiceCallbackController.getServiceCallback().onBEngineHelperInitializeSetUrl();
            // The callback may override host, pattern name and port only when it returns exactly
            // three elements; null or empty elements keep the defaults. For example, {"", "p",
            // "8443"} keeps the host, sets patternName to "p" and the port to 8443. A non-numeric
            // port is logged, and the previous port is kept.
            if (e != null && e.length == 3) {    // ▶ array length 3
                if (e[0] != null && e[0].length() > 0) {
                    serverHost = e[0];
                }
                if (e[1] != null && e[1].length() > 0) {
                    patternName = e[1];
                }
                try {
                    if (e[2] != null && e[2].length() > 0) {
                        serverPort = Integer.parseInt(e[2]);
                    }
                } catch (NumberFormatException eport) {
                    DXLog.LOGE(ServiceCallbackController.xorDecode(""), DroidXState.decodeString("") + eport.getMessage());
                }
            }
        }

        if (true != engineLoaded) {
            boolean loadingLib = BEngineJNI.LoadLibrary(context);
            // The native data prefix is the absolute files path cut just before the first
            // occurrence of the decoded separator followed by the package name.
            BEngineJNI.SetDataDirPreFix(
                    context.getFilesDir().getAbsolutePath().substring(0,
                            context.getFilesDir().getAbsolutePath().indexOf(ServiceCallbackController.xorDecode("") + context.getPackageName())));

            completeInitialization();

            // completeInitialization has already notified observers with initResultCode. A failed
            // library load therefore produces a second onInitializeComplete, carrying 100.
            if (!loadingLib) {
                for(EngineResultObserver obs : observers) {
                    obs.onInitializeComplete(100);
                }
                resetAction();
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                return;
            }
        } else {

            completeInitialization();

            // With the engine already loaded, the pattern directory is rechecked. A failure sends
            // a second notification carrying 101.
            if (!verifyPatternDir()) {
                initResultCode = 101;
                for(EngineResultObserver obs : observers) {
                    obs.onInitializeComplete(initResultCode);
                }
                resetAction();
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                return;
            }
        }
    }

    /**
     * Synchronized on the instance, so two initializations through the same helper do not
     * interleave the version read, asset copy and notification.
     */
    private synchronized void completeInitialization() {
        runningAction = ACTION_SCAN_INSTALLED;
        String rawInfo = BEngineJNI.GetVersion(packageName, 0);
        String embeddedVersionRaw = readVersionFromAssets(context);
        String embeddedVersion = "";
        // A native version string longer than 11 characters carries two parts: the first is the
        // pattern version and the second is the engine version.
        if (rawInfo.length() > 11) {
            String[] split = rawInfo.split(DroidXState.decodeString(""));
            if (split.length > 1) {
                embeddedVersion = split[1];
                rawInfo = split[0];
            }
        }
        if (embeddedVersionRaw.length() != 0) {
            GlobalValues.setEmbeddedPatternVersion(embeddedVersionRaw);
        }
        if (embeddedVersion.length() != 0) {
            GlobalValues.setEngineVersion(embeddedVersion);
        }


        DXLog.LOGD(ServiceCallbackController.xorDecode(""), DroidXState.decodeString("") + rawInfo);
        DXLog.LOGD(ServiceCallbackController.xorDecode(""), DroidXState.decodeString("") + embeddedVersionRaw);
        DXLog.LOGD(ServiceCallbackController.xorDecode(""), DroidXState.decodeString("") + embeddedVersion);

        int intLocalPatternDate = 0;
        try {
            // A version shorter than eight characters or not numeric throws, which is ignored, so
            // the value stays 0 and falls below the threshold, forcing the assets to be copied
            // again.
            intLocalPatternDate = Integer.parseInt(rawInfo.substring(0, 8));
        } catch (Exception ignored) {
        }
        // Local pattern older than the bundled one: copy the assets again.
        if (intLocalPatternDate <  20220905) {
            DXLog.LOGD(ServiceCallbackController.xorDecode(""), intLocalPatternDate + DroidXState.decodeString(""));
            // Cleared before the copy, so initResultCode reflects only this copy's outcome: 0, or
            // 102 from prepareAssets.
            initResultCode = 0;
            prepareAssets(context);
            // Read again because the copy may have replaced the pattern. Only the first part is
            // kept.
            rawInfo = BEngineJNI.GetVersion(packageName, 0);
            if (rawInfo.length() > 11) {
                String[] split = rawInfo.split(ServiceCallbackController.xorDecode(""));
                if (split.length > 1) {
                    rawInfo = split[0];
                }
            }
        }
        localPatternVersion = rawInfo;

        DXLog.LOGD(DroidXState.decodeString(""), ServiceCallbackController.xorDecode("") + localPatternVersion);

        // A failed copy (102) leaves the engine marked as not loaded, which makes the next
        // registration load the library again.
        engineLoaded = initResultCode <= 0;
        DXLog.LOGD(DroidXState.decodeString(""), ServiceCallbackController.xorDecode(""));
        // Every observer is notified, not just the one registering, followed by the reset to idle.
        for(EngineResultObserver obs : observers) {
            obs.onInitializeComplete(initResultCode);
        }

        resetAction();
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
    }

    private String readVersionFromAssets(Context ctx) {
        String retVal = "";
        InputStream inputStream = null;
        try {
            inputStream = ctx.getAssets().open(DroidXState.decodeString(""));
            byte[] buffer = new byte[1024];
            int readBytes = 0;
            if (inputStream != null) {
                // A single read of up to 1024 bytes. The buffer starts zeroed, so bytes not filled
                // by the read are read back as zeros.
                readBytes = inputStream.read(buffer);
                ByteBuffer bb = null;
                if (readBytes >= 4) {
                    // wrap(buffer, 4, 8) puts the position at byte 4, so getInt reads bytes 4 to 7
                    // in little-endian order.
                    bb = ByteBuffer.wrap(buffer, 4, 8).order(ByteOrder.LITTLE_ENDIAN);
                    retVal = String.valueOf(bb.getInt());
                }
                // The decimal digits are split after the eighth: 1234567890 becomes "12345678",
                // the decoded separator, then "90". A number with fewer than ten digits throws
                // here and is caught, so the unformatted digits are returned. With fewer than four
                // bytes read, the empty string throws and "" is returned.
                retVal = retVal.substring(0, 8) + ServiceCallbackController.xorDecode("") + retVal.substring(8, 10);
            }
        }
        catch (IndexOutOfBoundsException | IOException | NullPointerException iobe) {
            DXLog.LOGE(DroidXState.decodeString(""), Arrays.toString(iobe.getStackTrace()));
        }
        finally {
           if (inputStream != null) {
               try {
                   inputStream.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
        }
        return retVal;
    }

    private void copyStream(InputStream in, OutputStream out) throws IOException {
        int readLength = 0;
        byte[] buffer = new byte[1024];
        // Copies in 1 KB chunks until read reports -1. The caller closes both streams.
        while (-1 != (readLength = in.read(buffer))) {
            out.write(buffer, 0, readLength);
        }
    }

    private int measurePatternSize(Context ctx, String res) {
        int retVal = 0;
        // The native size is measured only for a non-empty response that does not start with '*',
        // the same success test checkForUpdate uses.
        if ( res != null && res.length() >= 1 && res.charAt(0) != '*'  ) {
            retVal = BEngineJNI.MeasurePatternSize(0) ;
        };
        return retVal;
    }

    /**
     * Static, so the version is shared by every instance and survives new helpers.
     */
    private static String localPatternVersion;

    /**
     * These static bridges give code outside the class access to private fields and methods of a
     * given instance.
     */
    public static int getRetryCount(BEngineHelper engineHelper) {
        return engineHelper.retryCount;
    }

    public static boolean isEngineLoaded() {
        return engineLoaded;
    }

    public static int getUpdateResult() {
        return updateResult;
    }

    public static int getRunningAction() {
        return runningAction;
    }

    /**
     * Returns the parameter, which equals the value just stored.
     */
    public static int setRunningAction(int runningAction) {
        BEngineHelper.runningAction = runningAction;
        return runningAction;
    }

    /**
     * Runs checkForUpdate synchronously on the caller's thread, including the blocking native
     * update, and returns 0, 1 or 2.
     */
    public static int runEngineUpdate(BEngineHelper engineHelper, Context context) {
        return engineHelper.checkForUpdate(context);
    }

    public static Context getContext(BEngineHelper engineHelper) {
        return engineHelper.context;
    }

    /**
     * Returns the live static list, so changes made by the caller alter who receives
     * notifications.
     */
    public static ArrayList<EngineResultObserver> getObservers() {
        return observers;
    }

    public static HashMap getScanResultCache(BEngineHelper engineHelper) {
        return engineHelper.scanResultCache;
    }

    public static ScanResult parseScanResult(BEngineHelper engineHelper, String result, ScanResult scanResult) {
        return engineHelper.parseResult(result, scanResult);
    }

    public static void resetAction(BEngineHelper engineHelper) {
        engineHelper.resetAction();
    }

    public static void prepareAssets(BEngineHelper engineHelper, Context context) {
        engineHelper.prepareAssets(context);
    }

    public static void postTask(BEngineHelper engineHelper, ScanState state) {
        engineHelper.postTask(state);
    }

    private static final int DEFAULT_PORT = 443;


    /**
     * Called on each registration. It restores the decoded default host, port 443 and the given
     * pattern name before initEngine applies any callback overrides.
     */
    private void resetServerConfig(final String rpName) {
        serverHost = DroidXState.decodeString("");
        serverPort = DEFAULT_PORT;
        patternName = rpName;
        updateTimeoutSeconds = GlobalValues.getUpdateMaxTime()/1000;
    }


    // Returns 0 when a new pattern was installed, 1 when already up to date, 2 on failure.
    private int checkForUpdate(Context context) {
        // The default 2 stands for failure. It is returned directly when there is no network.
        int res = 2;
        if(!Util.isNetworkConnected(context)) {
            DXLog.LOGD(ServiceCallbackController.xorDecode(""), DroidXState.decodeString(""));
            return 2;
        }

        // Copied into locals so that the prefix stripping below does not change the stored host.
        String serverHost = this.serverHost;
        int serverPort = this.serverPort;
        String patternName = this.patternName;

        if (serverHost.startsWith(DroidXState.decodeString(""))) {
            // replaceFirst treats the decoded text as a regular expression and removes only its
            // first match.
            serverHost = serverHost.replaceFirst(ServiceCallbackController.xorDecode(""), "");
        }
        DXLog.LOGI(DroidXState.decodeString(""), ServiceCallbackController.xorDecode("") + serverHost + DroidXState.decodeString("") + serverPort);
        DXLog.LOGI(ServiceCallbackController.xorDecode(""), DroidXState.decodeString("") + patternName + ServiceCallbackController.xorDecode("") + updateTimeoutSeconds);

        // The current version is read from the native side before updating, keeping only the
        // pattern part, so it can be compared with the server's answer.
        String localPatternVersionTemp = BEngineJNI.GetVersion(packageName, 0);
        if (localPatternVersionTemp.length() > 11) {
            String[] split = localPatternVersionTemp.split(DroidXState.decodeString(""));
            if (split.length > 1) {
                localPatternVersionTemp = split[0];
            }
        }

        String clogValue = GlobalValues.getCustomerLogValue();

        String responseUpdateOutMessage;
        // Without a customer log value, the app's version name and version code are sent, joined
        // by the decoded separator. Otherwise the customer value is sent in their place.
        if (clogValue == null) {
            String appVersion = null;
            try {
                String versionName = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
                int appVersionCode = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
                appVersion = versionName + ServiceCallbackController.xorDecode("") + appVersionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appVersion = "";
            } finally {
                // Called from finally, so the update still runs with an empty app version when the
                // package lookup fails.
                responseUpdateOutMessage = BEngineJNI.UpdateEngine(this, patternName, serverHost, serverPort, packageName, updateTimeoutSeconds, appVersion);
            }

        } else {
            DXLog.LOGD(DroidXState.decodeString(""), ServiceCallbackController.xorDecode("") + clogValue);
            responseUpdateOutMessage = BEngineJNI.UpdateEngine(this, patternName, serverHost, serverPort, packageName, updateTimeoutSeconds, clogValue);
        }


        // The pattern size is recorded before the response is judged. It is 0 for a failed
        // response.
        int s = measurePatternSize(context, responseUpdateOutMessage);

        updateResult = s;

        // An empty, null or '*'-prefixed response leaves res at 2, and the pre-update version is
        // kept.
        if(responseUpdateOutMessage != null &&  responseUpdateOutMessage.length() >= 1 && responseUpdateOutMessage.charAt(0) != '*'  ) {
            // An unchanged version gives 1. A different version is adopted as the installed one
            // and gives 0.
            if(localPatternVersionTemp.equals(responseUpdateOutMessage)) {
                DXLog.LOGD(ServiceCallbackController.xorDecode(""), localPatternVersionTemp + DroidXState.decodeString("")
                        + responseUpdateOutMessage + ServiceCallbackController.xorDecode(""));
                res = 1;
            } else {
                DXLog.LOGD(DroidXState.decodeString(""), localPatternVersionTemp + ServiceCallbackController.xorDecode("")
                        + responseUpdateOutMessage + DroidXState.decodeString(""));
                localPatternVersionTemp = responseUpdateOutMessage;
                res = 0;
            }
        } else {
            DXLog.LOGD(DroidXState.decodeString(""), responseUpdateOutMessage );
        }

        // Stored in both places for every outcome, so after a failure they hold the version read
        // before the update.
        localPatternVersion = localPatternVersionTemp;

        GlobalValues.setInstalledPatternVersion(localPatternVersionTemp);


        return res;
    }

    /**
     * Written by outside code through setServerVersionResponse and read by
     * getCurrentServerPatternVersion after polling.
     */
    private static String serverVersionResponse;

    public static String setServerVersionResponse(String serverVersionResponse) {
        BEngineHelper.serverVersionResponse = serverVersionResponse;
        return serverVersionResponse;
    }

    /**
     * Handshake flag: getCurrentServerPatternVersion raises it, and downloadVersion or
     * setVersionPending lowers it.
     */
    private static boolean versionPending = false;

    public static boolean setVersionPending(boolean versionPending) {
        BEngineHelper.versionPending = versionPending;
        return versionPending;
    }








    /**
     * 결과 메시지를 파싱하여 담는다.
     *
     * @param result : 파싱할 결과 메시지
     * @param scanResult : 결과 클래스
     * @return : 파싱 결과를 담아 돌려준다.
     */
    private ScanResult parseResult(String result, ScanResult scanResult) {

        // An empty result gives null.
        if(result.length() > 0) {

            // For an error message, the first two characters are skipped and the rest is split. If
            // the first token matches the decoded marker, the type is -2, otherwise -1. The
            // passed-in object is returned.
            if(result.startsWith(DroidXState.decodeString(""))) {
                DXLog.LOGE(ServiceCallbackController.xorDecode(""), DroidXState.decodeString("") + result);
                String[] split = result.substring(2).split(ServiceCallbackController.xorDecode(""));
                boolean firstTokenMatches = false;
                if( DroidXState.decodeString("").equals(split[0]) ) {
                    firstTokenMatches = true;
                }

                if(firstTokenMatches){
                    scanResult.setType(-2);
                }else{
                    scanResult.setType(-1);
                }

                return scanResult;
            }
            // Exactly two fields are expected: a description and a numeric code. The code maps to
            // 0 for 0, 1 for anything below 10 (negatives included) and 2 for 10 or more. For
            // example, a description followed by "12" gives result code 2. A non-numeric code
            // throws NumberFormatException to the caller.
            String[] split = result.split(ServiceCallbackController.xorDecode(""));
            if (split.length == 2) {

                if(Integer.parseInt(split[1]) == 0) {
                    scanResult.setResultCode(0);
                } else {
                    if(Integer.parseInt(split[1]) < 10) {
                        scanResult.setResultCode(1);
                    } else {
                        scanResult.setResultCode(2);
                    }
                }

                scanResult.setDescription(split[0]);
                scanResult.setDescription2(split[1]);
                // A code of 0 gives null, so callers receive a ScanResult only for codes other
                // than 0.
                if(scanResult.getResultCode() == 0) {
                    DXLog.LOGD(DroidXState.decodeString(""), ServiceCallbackController.xorDecode(""));

                    return null;
                }
                return scanResult;
            } else {
                DXLog.LOGD(DroidXState.decodeString(""), ServiceCallbackController.xorDecode(""));
            }
        }
        return null;
    }

    private void postTask(ScanState state){
        // The handler is bound to the main looper, so the ScanState is handled on the main thread
        // whichever thread posts it.
        new EngineMessageHandler(this, Looper.getMainLooper(), state).sendEmptyMessage(0);


    }


    private static String downloadVersion(String url) {
        URL uRLresource = null;
        try {
            // A malformed URL is logged and skips the connection, so "" is returned, but
            // versionPending is still cleared.
            uRLresource = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        URLConnection urlConnection = null;
        InputStream in = null;
        String retVal = "";

        if(uRLresource != null) {
            try {
                urlConnection = uRLresource.openConnection();
                // Connect timeout is half the update time and read timeout a quarter, in
                // milliseconds. For example, 8 seconds gives 4000 and 2000.
                urlConnection.setConnectTimeout( updateTimeoutSeconds * 1000 / 2 );
                urlConnection.setReadTimeout( updateTimeoutSeconds * 1000 / 2 / 2 );

                in = urlConnection.getInputStream();

                byte[] buffer = new byte[1024];
                int readBytes = 0;
                if (in != null) {
                    // Reads one chunk and then decodes it exactly as readVersionFromAssets does: a
                    // little-endian int at byte offset 4, with the separator inserted after the
                    // eighth digit.
                    readBytes = in.read(buffer);
                }
                ByteBuffer bb = null;
                if (readBytes >= 4) {
                    bb = ByteBuffer.wrap(buffer, 4, 8).order(ByteOrder.LITTLE_ENDIAN);
                    retVal = String.valueOf(bb.getInt());
                }
                retVal = retVal.substring(0, 8) + ServiceCallbackController.xorDecode("") + retVal.substring(8, 10);
            } catch (IndexOutOfBoundsException | IOException | NullPointerException iobe) {
                DXLog.LOGE(DroidXState.decodeString(""), iobe.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Runs after both success and a caught failure, which lets the polling loop in
        // getCurrentServerPatternVersion finish early.
        versionPending = false;
        return retVal;
    }


    private void startThread(int ACTION, Object target) {

        ScanThread2 thread = null;

        // Each action gets a different fourth constructor argument: none, the path list, a single
        // path, the {package, sourceDir} array, or an output sink. The caller must pass a target
        // of the matching type, or the cast throws ClassCastException.
        switch (ACTION) {

            case ACTION_SCAN_INSTALLED:
            case ACTION_SCAN_ALL:
            case ACTION_UPDATE:
                thread = new ScanThread2(this, context, ACTION, null, null);
                break;

            case ACTION_SCAN_DIRECTORIES:
                ArrayList<String> targetList = (ArrayList<String>) target;
                thread = new ScanThread2(this, context, ACTION, targetList, null);
                break;

            case ACTION_SCAN_ONE_DIRECTORY:
            case ACTION_SCAN_ONE_FILE:
                String path = (String) target;
                thread = new ScanThread2(this, context, ACTION, path, null);
                break;

            case ACTION_CHECK_ROOTING_LIST:
                thread = new ScanThread2(this, context, ACTION, null, null);
                break;

            case ACTION_SCAN_PACKAGE_INFO:
                String[] appInfo = (String[]) target;
                thread = new ScanThread2(this, context, ACTION, appInfo, null);
                break;

            case ACTION_ROOT_CHECK:
                // The rooting actions also install crash handlers, so an uncaught exception in the
                // thread is handed to this helper through the handler.
                thread = new ScanThread2(this, context, ACTION, new DataSinkAdapter(this), null);
                thread.setUncaughtExceptionHandler(new RootingCrashHandler(this));
                break;

            case ACTION_ROOT_SCAN:
                thread = new ScanThread2(this, context, ACTION, new EngineOutputSink(this), null);
                thread.setUncaughtExceptionHandler(new EngineCrashHandler(this));
                break;


            // An unknown action creates no thread, so the state set by the caller stays as it is
            // and no completion is reported.
            default:
                break;
        }

        if (thread != null) {
            // The listener is added before start so that a thread which ends at once still calls
            // notifyOfThreadComplete.
            thread.addListener(this);        // ▷ Listener to get a return value.
            thread.start();                     // Asynchronous execution.
        }

    }


    @Override
    public void notifyOfThreadComplete(final ScanThread2 instance) {

        // Runs through the listener registered in startThread. It posts the thread's final
        // ScanState to the main looper, then reopens the gate and resets the stop flag for the
        // next request.
        postTask(ScanThread2.getState(instance));
        canStartScan = true;
        runningAction = ACTION_SCAN_INSTALLED;
        bRunningAsynctask = false;

    }



}
