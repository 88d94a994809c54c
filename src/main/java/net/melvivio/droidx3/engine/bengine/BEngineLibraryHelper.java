/*
 * Drives a native scanning engine from Android. Public calls check the shared engine state. They
 * then either start a worker ScanThread for the requested task or, if the engine is busy, post a
 * rejection state to the main thread. Each started thread reports back through
 * notifyOfThreadComplete, which reopens the scan gate and forwards the thread's state holder to
 * the main looper through LibraryMessageHandler. registerObserver must come first: it stores the
 * context and observer, loads the native library, checks the data directory and reads the engine
 * and pattern versions, copying engine assets into app storage when the engine version is below a
 * threshold. Many fields are static and shared by all instances, including the observer, the scan
 * gate, the stop flag and the cached pattern versions, and static helpers ending in "For" let
 * other classes reach private members.
 */
package net.melvivio.droidx3.engine.bengine;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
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

import net.melvivio.d3o.scan.LibraryScanThread;
import net.melvivio.d3o.scan.LibraryCrashHandler;
import net.melvivio.d3o.scan.ThreadCompleteListener;
import net.melvivio.d3o.scan.ScanStopHandler;
import net.melvivio.d3o.scan.LibraryScanCompleteListener;
import net.melvivio.d3o.scan.NullScanDataListener;
import net.melvivio.d3o.scan.ScanThread;
import net.melvivio.d3o.scan.LibraryMessageHandler;
import net.melvivio.d3o.scan.LibraryOutputSink;
import net.melvivio.d3o.scan.ScanState2;
import net.melvivio.d3o.scan.CrashHandler;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.IEngineLibraryHelper;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.provide.Const;

/**
 * Serves both as the engine front end and as the completion listener for the worker threads it
 * starts, so every thread created in startThread calls back into this same instance.
 */
public class BEngineLibraryHelper implements IEngineLibraryHelper, ThreadCompleteListener<ScanThread>
{
    /**
     * Task ids handed to ScanThread and stored as result codes in ScanState2; taskNone also serves
     * as the normal installed-package scan, and taskStop is the stop value kept in actionState.
     */
    private static final int taskNone = 0;
    private static final int taskStop = 1;
    private static final int taskReserved2 = 2;
    private static final int taskScanOneDirectory = 4;
    private static final int taskScanDirectories = 5;
    private static final int taskScanAll = 7;
    private static final int taskFastScan = 8;
    private static final int taskRootCheck = 9;
    private static final int taskUpdate = 10;
    private static final int taskRootScan = 11;
    private static final int taskReserved12 = 12;
    private static final int taskScanPackage = 13;
    private static final int taskScanFile = 14;

    /**
     * Computed once when the class loads and reused as a log tag and as the default value of
     * several fields.
     */
    private static final String constEmpty = Const.xorDecode("");
    private static final String scanResultEmpty = ScanResult.decodeString("");

    /**
     * Bounds the loop in initializeEngine that waits for a pending stop to clear.
     */
    private static final int maxWaitRounds = 20; // 100ms * 20

    /**
     * Standard HTTPS port; resetSettings restores it on every initialization.
     */
    private static final int defaultServerPort = 443;

    /**
     * Gate for the bulk scans: scanAllFiles, scanDirectories, scanInstalledPackages and
     * scanOneDirectory set it false when they start a thread. notifyOfThreadComplete sets it back
     * to true for every task except taskUpdate. Being static, one gate covers all instances.
     */
    private static boolean scanAllowed = true;
    /**
     * Static, so registerObserver on any instance replaces the observer used by all of them, and
     * removeObserver clears it for all.
     */
    private static EngineResultObserver observer;
    private static boolean initialized = false;

    /**
     * Holds taskStop (1) after actionStop is called during a scan; notifyOfThreadComplete and
     * loadEngineVersion reset it to 0, and initializeEngine waits while it is 1.
     */
    private static int actionState = 0;
    /**
     * Last value from measureResultCode, written by checkAndUpdatePattern and read through
     * getUpdateResult.
     */
    private static int updateResult = 0;
    /**
     * Update timeout in seconds; resetSettings overwrites it from a millisecond setting, and
     * readVersionFromUrl derives its connect and read timeouts from it.
     */
    private static int updateMaxTime = 8;
    /**
     * Initialization outcome handed to onInitializeComplete: 0 means success, 101 an unusable data
     * directory, 102 a failed asset copy; loadEngineVersion marks the engine initialized only when
     * it is 0 or less.
     */
    private static int initResultCode = 0;

    private Context context;

    /**
     * Cached pattern version reported by the native engine, written by loadEngineVersion and
     * checkAndUpdatePattern.
     */
    private static String localPatternVersion;
    /**
     * Reply stored through setServerPatternVersion and read after the poll in
     * getCurrentServerPatternVersion.
     */
    private static String serverPatternVersion = null;
    /**
     * Handshake flag: getCurrentServerPatternVersion sets it and polls until setWaitingForPattern
     * clears it or the wait runs out.
     */
    private static boolean waitingForPattern = false;

    private String serverPrefix = scanResultEmpty;
    private int serverPort = defaultServerPort;
    private String packageName = constEmpty;

    /**
     * Passed unchanged to each native GetVersion and UpdateEngine call.
     */
    private String engineHandle = scanResultEmpty;
    /**
     * Selects the installed-package task: 0 picks taskNone, any other value taskFastScan;
     * refreshed from GlobalValues only when such a scan is accepted.
     */
    private int fastScanMode = 0;
    private int threadTag = 2;

    /**
     * Exposed through getResultMap; no method in this class reads or writes its entries.
     */
    private HashMap<Long, String> resultMap = new HashMap<Long, String>();

    /**
     * Constructor
     */
    public BEngineLibraryHelper()
    {
        // DroidXState is global, so constructing an instance sets the engine state of the whole
        // process to idle.
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
    }

    public static int getActionState()
    {
        return actionState;
    }

    public static int getUpdateResult()
    {
        return updateResult;
    }

    public static void setActionStop(int state, String function)
    {
        // The function argument only labels the log line; state is stored as given.
        DXLog.LOGT(constEmpty, function +  ScanResult.decodeString("") + state);
        actionState = state;
    }

    @Override
    public boolean actionStop()
    {
        // A stop that is already pending is refused with false.
        if(1 == actionState)
        {
            DXLog.LOGW(constEmpty, ScanResult.decodeString(""));
            return false;
        }

        DXLog.LOGI(constEmpty, ScanResult.decodeString(""));

        // Only a running scan records the stop; in other states the call still returns true but
        // changes nothing.
        if(DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN))
            setActionStop(taskStop, constEmpty);
        return true;
    }

    @Override
    public boolean checkRooting()
    {
        checkRootingThread();
        // The outcome arrives later through the posted task message, so this false says nothing
        // about the device.
        return false;    // return is async call
    }

    @Override
    public boolean checkRootingEx()
    {
        // While another task runs, a ScanState2 with count -100 and this task's code is posted to
        // the main thread as a busy notice instead of starting work; most entry points below
        // follow the same pattern.
        if (DroidXState.IsRunning())
        {
            ScanState2 state = new ScanState2(this);
            ScanState2.setCount(state, -100);
            ScanState2.setResultCode(state, taskRootScan);
            postTaskMessage(state);
            return false;
        }

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_SCAN);
        // startThread gives the root scan a LibraryOutputSink and a CrashHandler as its
        // uncaught-exception handler.
        startThread(taskRootScan, null);
        return true;    // return is async call
    }

    public void checkRootingThread()
    {
        // Same busy check as checkRootingEx but for taskRootCheck, and the caller gets no
        // indication whether a thread started.
        if (DroidXState.IsRunning())
        {
            ScanState2 state = new ScanState2(this);
            ScanState2.setCount(state, -100);
            ScanState2.setResultCode(state, taskRootCheck);
            postTaskMessage(state);
            return;
        }

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_CHECK);
        startThread(taskRootCheck, null);
    }

    @Override
    public String getCurrentLocalPatternVersion()
    {
        // Returns a fixed fallback until loadEngineVersion or checkAndUpdatePattern has stored a
        // version.
        return null == localPatternVersion ? ScanResult.decodeString("") : localPatternVersion;
    }

    @Override
    public String getCurrentServerPatternVersion()
    {
        // Set before the thread starts, so a quick reply that clears it cannot be overwritten
        // afterwards.
        waitingForPattern = true;


        // Command built from the server prefix and package name set by resetSettings.
        String cmd_str = serverPrefix + Const.xorDecode("") + packageName + ScanResult.decodeString("");

        LibraryScanThread library_scan_thread = new LibraryScanThread(cmd_str, new LibraryScanCompleteListener(this));

        // A freshly built thread is not alive yet, so start is reached here.
        if (!library_scan_thread.isAlive())
        {
            library_scan_thread.start();
        }

        int wait_time;

        // poll every 20ms, at most 200 rounds
        for (wait_time = 0; waitingForPattern && wait_time < 200; wait_time++)
        {
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        // wait_time below 200 means the flag was cleared in time; reaching 200 falls through to
        // the default return.
        if(wait_time < 200)
        {
            if( null != serverPatternVersion)
            {
                // Only the first field of the reply is used: it is returned when it starts with
                // the expected prefix, otherwise a fixed substitute is returned.
                String[] patternInfo = serverPatternVersion.split(ScanResult.decodeString(""));

                String patternVer = patternInfo[0];
                if (patternVer.startsWith(Const.xorDecode("")))
                {
                    return patternVer;
                }
                else
                {
                    return ScanResult.decodeString("");
                }
            }
        }

        // Reached on timeout, or when the flag was cleared but no server version had been stored.
        return Const.xorDecode("");
    }

    @Override
    public void registerObserver(Context context,EngineResultObserver observer)
    {
        // Writes the static observer, so this replaces it for every instance.
        this.observer = observer;
        // Runs on the caller's thread and may block up to about two seconds while a stop is
        // pending, plus the native load and version reads.
        initializeEngine(context, observer);
    }

    @Override
    public void removeObserver(EngineResultObserver observer)
    {
        // The argument is ignored; whatever observer is set gets cleared.
        this.observer = null;
    }

    @Override
    public boolean scanAllFiles()
    {
        // A running scan is not treated as busy here. The call falls through to the scanAllowed
        // check, which is false during a scan, so it returns false without posting anything.
        if (DroidXState.IsRunning() && !(DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)))
        {
            ScanState2 state = new ScanState2(this);
            ScanState2.setCount(state, -100);
            ScanState2.setResultCode(state, taskScanAll);
            postTaskMessage(state);
            return false;
        }

        if(!scanAllowed)
            return false;

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        // Closed here and reopened in notifyOfThreadComplete when the thread finishes.
        scanAllowed = false;
        startThread(taskScanAll, null);
        return true;
    }

    @Override
    public boolean scanDirectories(ArrayList<String> dir)
    {
        if (DroidXState.IsRunning())
        {
            ScanState2 state = new ScanState2(this);
            ScanState2.setCount(state, -100);
            ScanState2.setResultCode(state, taskScanDirectories);
            postTaskMessage(state);
            return false;
        }

        if(dir == null)
            return false;
        if(dir.size() == 0)
            return false;

        ArrayList<String> targetDir = new ArrayList<String>();
        for(String path : dir)
        {
            // When the path ends with the fixed suffix, only its last character is removed.
            if(path.endsWith(ScanResult.decodeString("")))
                path = path.substring(0,path.length()-1);

            try
            {
                // Paths that don't exist are logged and left out; if none remain, the call returns
                // false before touching the scan gate.
                if(new File(path).exists())
                    targetDir.add(path);
                else
                    DXLog.LOGD(constEmpty, ScanResult.decodeString("") + path);
            }catch(NullPointerException e)
            {
            }
        }

        if(targetDir.size() == 0)
            return false;

        // Checked after validation, so rejected input never closes the gate.
        if(!scanAllowed)
            return false;

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        scanAllowed = false;
        startThread(taskScanDirectories, targetDir);
        return true;
    }

    @Override
    public boolean scanInstalledPackages(boolean isInBackground)
    {
        // Same busy rule as scanAllFiles; the rejection reports taskFastScan or taskNone according
        // to the mode saved by the previous accepted call.
        if (DroidXState.IsRunning() && !(DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)))
        {
            DXLog.LOGT(constEmpty, ScanResult.decodeString("") + DroidXState.getEngineState().name());
            ScanState2 state = new ScanState2(this);
            ScanState2.setCount(state, -100);
            ScanState2.setResultCode(state, (fastScanMode == 0) ? taskNone : taskFastScan);
            postTaskMessage(state);
            return false;
        }

        if(!scanAllowed)
            return false;

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        scanAllowed = false;

        // Read after the gate is closed; for example, a value of 0 starts taskNone and 3 starts
        // taskFastScan.
        fastScanMode = net.melvivio.droidx3.common.GlobalValues.getFastscanMode();
        DXLog.LOGT(constEmpty, ScanResult.decodeString("") + fastScanMode);
        if(fastScanMode == 0)
        {
            startThread(taskNone, null);
        }
        else
        {
            startThread(taskFastScan, null);
        }

        return true;
    }

    @Override
    public boolean scanOneDirectory(String dir)
    {
        if (DroidXState.IsRunning())
        {
            ScanState2 state = new ScanState2(this);
            ScanState2.setCount(state, -100);
            ScanState2.setResultCode(state, taskScanOneDirectory);
            postTaskMessage(state);
            return false;
        }

        if(dir == null)
            return false;

        // Must name an existing directory; plain files and missing paths return false without
        // changing any state.
        File file = new File(dir);
        if(!file.exists())
            return false;
        if(!file.isDirectory())
            return false;

        if(!scanAllowed)
            return false;

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        scanAllowed = false;
        startThread(taskScanOneDirectory, dir);
        return true;
    }

    @Override
    public void scanOneFile(String target_file_path)
    {
        // During a scan the request is dropped with no callback at all.
        if(DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN))
        {
            return;
        }
        // Other busy states answer at once with a result of type -100 carrying the requested path.
        if (DroidXState.IsRunning())
        {
            if ( observer != null )
            {
                ScanResult result = new ScanResult();
                result.setTargetPath(target_file_path );
                result.setType(-100);
                observer.onSingleScanComplete(result);
            }
            else
            {
                DXLog.LOGE(constEmpty,ScanResult.decodeString(""));
            }
        }
        else
        {
            // No scanAllowed check: single-file scans depend only on the engine state.
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
            startThread(taskScanFile, target_file_path);
        }
    }

    @Override
    public void scanOnePackage(String pkg_name, boolean include_system_apps)
    {
        // During a scan the request is dropped with no callback, as in scanOneFile.
        if(DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN))
        {
            return;
        }
        if (DroidXState.IsRunning())
        {
            if ( observer != null )
            {
                ScanResult result = new ScanResult();
                result.setPackageName(pkg_name);
                result.setType(-100);
                observer.onSingleScanComplete(result);
            }
            else
            {
                DXLog.LOGE(constEmpty,ScanResult.decodeString(""));
            }
        }
        else
        {
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);

            // Without a context from registerObserver the package can't be looked up, so the
            // observer gets null and the state returns to idle.
            if ( context == null )
            {
                if ( observer != null )
                {
                    observer.onSingleScanComplete(null);
                }
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                return;
            }

            if ( pkg_name != null && !constEmpty.equals(pkg_name) )
            {
                PackageManager pm = context.getPackageManager();
                PackageInfo pif;
                String applicationSourceDir;
                try
                {
                    pif = pm.getPackageInfo(pkg_name, 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    DXLog.LOGD(ScanResult.decodeString(""), constEmpty);
                    observer.onSingleScanComplete(null);
                    DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                    return;
                }

                applicationSourceDir = pif.applicationInfo.sourceDir;
                // When system apps are excluded, a package whose source directory starts with the
                // fixed prefix is answered with null instead of being scanned.
                if ( include_system_apps == false && applicationSourceDir !=null && applicationSourceDir.startsWith(ScanResult.decodeString("")) )
                {
                    observer.onSingleScanComplete(null);
                    DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                    return;
                }
                // ScanThread receives the name and the source path as a two-element array.
                String[] pkg_path = { pkg_name, applicationSourceDir };
                startThread(taskScanPackage, pkg_path);
            }
            else
            {
                // Null or empty package names are answered with null and the state returns to
                // idle.
                DXLog.LOGD(ScanResult.decodeString(""), constEmpty);
                observer.onSingleScanComplete(null);
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            }
        }
    }

    @Override
    public boolean updateEngine()
    {
        // A second update request while one runs counts as accepted without starting another
        // thread.
        if(DroidXState.getEngineState() == DroidXState.EngineState.ENGINE_STATE_UPDATE)
        {
            return true;
        }

        if (DroidXState.IsRunning())
        {
            ScanState2 state = new ScanState2(this);
            ScanState2.setCount(state, -100);
            ScanState2.setResultCode(state, taskUpdate);
            postTaskMessage(state);
            return false;
        }

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_UPDATE);

        startThread(taskUpdate ,null );
        return true;
    }

    /**
     * Returns its argument so the caller can use the stored value directly.
     */
    public static String setServerPatternVersion(String serverPatternVersion)
    {
        BEngineLibraryHelper.serverPatternVersion = serverPatternVersion;
        return serverPatternVersion;
    }

    /**
     * threadTag starts at 2 and is only read through this accessor.
     */
    public static int getThreadTag(BEngineLibraryHelper inst)
    {
        return inst.threadTag;
    }

    @Override
    public void notifyOfThreadComplete(ScanThread thread)
    {
        ScanThread scan_thread = thread;
        // Replaces the finished thread's uncaught-exception handler with a ScanStopHandler bound
        // to this instance.
        scan_thread.setUncaughtExceptionHandler(new ScanStopHandler(this));

        // Update threads never close the gate, so only other tasks reopen it and clear a pending
        // stop here; a null state holder skips this step.
        if(ScanThread.getStateHolder(scan_thread) != null && ScanState2.getResultCode(ScanThread.getStateHolder(scan_thread)) != taskUpdate)
        {
            scanAllowed = true;
            setActionStop(taskNone, constEmpty);
        }

        // Posts even when the state holder is null, so the main thread hears about each
        // completion.
        postTaskMessage(ScanThread.getStateHolder(scan_thread));
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    public static int checkAndUpdatePatternFor(BEngineLibraryHelper inst, Context context)
    {
        return inst.checkAndUpdatePattern(context);
    }

    public static boolean setScanAllowed(boolean allowed)
    {
        scanAllowed = allowed;
        return scanAllowed;
    }

    public static Context getContext(BEngineLibraryHelper inst)
    {
        return inst.context;
    }

    /**
     * Appends each receiver's required permission on its own line, skipping receivers with no or
     * empty permission; an unknown package throws NameNotFoundException to the caller.
     */
    private void appendReceiverPermissions(PackageManager packageManager, String applicationName, StringBuilder sb) throws PackageManager.NameNotFoundException
    {
        PackageInfo packageInfo = packageManager.getPackageInfo(applicationName, PackageManager.GET_RECEIVERS);

        if (packageInfo != null)
        {
            ActivityInfo[] activities = packageInfo.receivers;
            if (null != activities)
            {
                for (ActivityInfo activity : activities)
                {
                    if (null == activity.permission || activity.permission.length() <= 0)
                    {
                        continue;
                    }
                    sb.append(activity.permission).append('\n');
                }
            }
        }
    }

    public static String getRemoteVersion(String urlStr)
    {
        return readVersionFromUrl(urlStr);
    }

    /**
     * Reads one chunk of at most 1024 bytes, takes bytes 4 to 7 as a little-endian int and writes
     * its decimal digits as eight digits, a fixed string and two more digits. For example, an int
     * of 1234567890 gives "12345678", the fixed string, then "90".
     */
    private static String readVersionFromUrl(String urlStr)
    {
        String version = "";
        InputStream inputStream = null;

        //1. get URL
        URL url = null;

        try
        {
            // A malformed URL leaves url null, so the method returns the empty string.
            url = new URL(urlStr);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }


        //2. open URL connection
        try {
            if (null != url)
            {
                URLConnection conn = url.openConnection();
                // With updateMaxTime 8, the connect timeout is 4000 ms and the read timeout 2000
                // ms.
                conn.setConnectTimeout(updateMaxTime * 1000 / 2);
                conn.setReadTimeout(updateMaxTime * 1000 / 2 / 2);

		        //3. get stream
                inputStream = conn.getInputStream();


                byte[] readBytes = new byte[1024];

                int length = 0;
                if (inputStream != null)
                {
                    // A single read call; a short first chunk is not topped up.
                    length = inputStream.read(readBytes);
                }

                if (length >= 4)
                {
                    // Offset 4 sets the buffer position, so getInt reads the four bytes starting
                    // there.
                    ByteBuffer byteBuffer = ByteBuffer.wrap(readBytes, 4, 8);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    version = String.valueOf(byteBuffer.getInt());
                }

                // With fewer than ten digits, or none at all, substring throws
                // IndexOutOfBoundsException. The exception is caught below, and version keeps the
                // bare digits or stays empty.
                version = version.substring(0, 8) + Const.xorDecode("") + version.substring(8, 10);
		    }
        }
        catch (IndexOutOfBoundsException | IOException | NullPointerException e)
        { //readbyte[] / IO
            DXLog.LOGE(ScanResult.decodeString(""), e.getMessage());
        }
	finally
	{ //stream close
	    if (inputStream != null)
		{
		    try
		    {
			inputStream.close();
		    }
		    catch (IOException e)
		    {
			e.printStackTrace();
		    }
		}
	}


        // Empty when the URL is malformed or nothing could be decoded.
        return version;
    }

    public static HashMap<Long, String> getResultMap(BEngineLibraryHelper inst)
    {
        return inst.resultMap;
    }

    public static EngineResultObserver getObserver()
    {
        return observer;
    }

    /**
     * Static bridges that give other classes access to private helpers and fields of a given
     * instance.
     */
    public static ScanResult parseScanResultFor(BEngineLibraryHelper inst, String resultStr, ScanResult result)
    {
        return inst.parseScanResult(resultStr, result);
    }

    public static void copyEngineAssetsFor(BEngineLibraryHelper inst, Context context)
    {
        inst.copyEngineAssets(context);
    }

    public static void appendPermissionsFor(BEngineLibraryHelper inst, PackageManager pm, String packageName, StringBuilder result) throws PackageManager.NameNotFoundException
    {
        inst.appendAllPermissions(pm, packageName, result);
    }

    public static void postTaskMessageFor(BEngineLibraryHelper inst, ScanState2 state)
    {
        inst.postTaskMessage(state);
    }

    public static boolean isPackageFiltered(BEngineLibraryHelper inst, String packageName)
    {
        return inst.matchesFilter(packageName);
    }

    /**
     * Clearing the flag ends the poll in getCurrentServerPatternVersion.
     */
    public static boolean setWaitingForPattern(boolean waiting)
    {
        waitingForPattern = waiting;
        return waitingForPattern;
    }

    private void initializeEngine(final Context context, EngineResultObserver observer)
    {
        this.context = context;

        // The package name comes from the observer, so a null observer fails here.
        packageName = observer.getPackagename();
        resetSettings(packageName);

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_INIT);

        // Waits at most maxWaitRounds × 100 ms, two seconds, for a pending stop to clear, and
        // leaves early once actionState is no longer 1.
        for (int waitRounds = 0; ( waitRounds != maxWaitRounds ) && ( 1 == actionState ); waitRounds++)
        {
            try
            {
                DXLog.LOGD(ScanResult.decodeString(""),constEmpty);
                Thread.sleep(100); //조금 있다
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        DXLog.LOGD(ScanResult.decodeString(""),constEmpty);

        // A native library failure reports 100 directly and returns without setting
        // initResultCode.
        if(!BEngineJNI.LoadLibrary(this.context))
        {
            observer.onInitializeComplete(100);
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            return;
        }

        // The data directory prefix is the part of the files path before the fixed string plus
        // package name. If that match starts at index 12, the first 12 characters go to the native
        // side; with no match, indexOf returns -1 and substring throws.
        int index = context.getFilesDir().getAbsolutePath().indexOf(ScanResult.decodeString("") + context.getPackageName());
        String dir_prefix = context.getFilesDir().getAbsolutePath().substring(0, index);
        DXLog.LOGD(constEmpty, dir_prefix);
        BEngineJNI.SetDataDirPreFix(dir_prefix);

        // Checked before loading versions, because loadEngineVersion may copy assets into that
        // directory.
        if(!isDataDirWritable())    // file read/write test
        {
            initResultCode = 101;
            observer.onInitializeComplete(101);
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            return;
        }

        {
           // Reports the final result code to the observer itself.
           loadEngineVersion();
        }
    }

    private void copyEngineAssets(Context context)
    {
        File targetDir = null;

        try
        {
            AssetManager am = context.getAssets();

            final String ENGINE_IN_ASSET_PATH = ScanResult.decodeString("");
            final String ENGINE_IN_DATA_PATH = Const.xorDecode("");

            // Each listed asset name is copied under the same name into the data directory.
            String[] files  = am.list(ENGINE_IN_ASSET_PATH);

            targetDir = new File(context.getApplicationInfo().dataDir  + ENGINE_IN_DATA_PATH);
            if( ! targetDir.exists() )
            {
                // mkdir creates only the last directory level.
                targetDir.mkdir();
            }

            for(int i = 0; i < files.length; i++)
            {
                InputStream in = null;
                OutputStream out = null;
                try
                {
                    in = am.open(ENGINE_IN_ASSET_PATH + files[i]);
                    out = new FileOutputStream(context.getApplicationInfo().dataDir + ENGINE_IN_DATA_PATH + files[i]);
                    copyStream(in, out);
                    out.flush();
                }
                catch(Exception e)
                {
                    // A failure on any file ends the loop with code 102; files already copied stay
                    // in place.
                    DXLog.LOGE(constEmpty, e.getMessage());
                    initialized = false;
                    initResultCode = 102;
                    return;
                }
                finally
                {
                    try
                    {
                        if(in != null)
                            in.close();
                        if(out != null)
                            out.close();
                    }
                    catch(IOException e)
                    {
                        DXLog.LOGE(scanResultEmpty, e.getMessage());
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Failures outside the per-file block, such as listing the assets, remove the target
            // directory and also set 102.
            initialized = false;
            DXLog.LOGE(ScanResult.decodeString(""), e.getMessage());
            if(targetDir != null)
            {
                deleteRecursively(targetDir);
            }
            initResultCode = 102;
        }
    }

    private void resetSettings(final String packageName)
    {
        serverPrefix = Const.xorDecode("");
        serverPort = defaultServerPort;
        this.packageName = packageName;
        // Integer division drops fractions: 8500 ms becomes 8 seconds.
        updateMaxTime = GlobalValues.getUpdateMaxTime()/1000;
    }

    private ScanResult parseScanResult(final String rawResult, ScanResult result)
    {
        // rawResult must not be null; an empty string yields null.
        if(rawResult.length() > 0)
        {
            if(rawResult.startsWith(Const.xorDecode("")))
            {
                DXLog.LOGE(ScanResult.decodeString(""), Const.xorDecode("") + rawResult);
                // Error form: the first two characters are dropped before splitting, and the first
                // field chooses type -2 or -1.
                String[] tempStr = rawResult.substring(2).split(ScanResult.decodeString(""));
                if(Const.xorDecode("").equals(tempStr[0]))
                    result.setType(-2);
                else
                    result.setType(-1);

                return result;
            }

            String[] resultStr = rawResult.split(ScanResult.decodeString(""));
            // The normal form has exactly two fields, a description and a numeric level; any other
            // count yields null.
            if(resultStr.length == 2)
            {
                // Level mapping: 0 gives code 0, values below 10 (negatives included) give 1, 10
                // and up give 2; a level of "12" gives 2. A non-numeric level throws
                // NumberFormatException to the caller.
                if(Integer.parseInt(resultStr[1]) == 0)
                    result.setResultCode(0);
                else if(Integer.parseInt(resultStr[1]) < 10)
                    result.setResultCode(1);
                else
                    result.setResultCode(2);
                result.setDescription(resultStr[0]);
                result.setDescription2(resultStr[1]);
                // Code 0 counts as nothing found, so null is returned instead of the filled
                // result.
                if(result.getResultCode() == 0)
                {
                    DXLog.LOGD(Const.xorDecode(""), ScanResult.decodeString(""));
                    result = null;
                }
            }
            else
            {
                DXLog.LOGD(Const.xorDecode(""), ScanResult.decodeString(""));
                result = null;
            }
        }
        else
        {
            result = null;
        }
        return result;
    }

    /**
     * Uses the same byte layout and formatting as readVersionFromUrl but reads from a bundled
     * asset; errors are logged and whatever was decoded so far is returned.
     */
    private String readEmbeddedPatternVersion(Context context)
    {
        InputStream inputStream = null;
        String version = "";

        try
        {
            AssetManager assetManager = context.getAssets();
            inputStream = assetManager.open(Const.xorDecode(""));

            byte[] readBytes = new byte[1024];

            int length = 0;
            if (inputStream != null)
            {
                length = inputStream.read(readBytes);

                if (length >= 4)
                {
                    ByteBuffer byteBuffer = ByteBuffer.wrap(readBytes, 4, 8);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    version = String.valueOf(byteBuffer.getInt());
                }

                version = version.substring(0, 8) + ScanResult.decodeString("") + version.substring(8, 10);
            }
        }
        catch (IndexOutOfBoundsException | IOException | NullPointerException e)
        { //readbyte[] / IO
            DXLog.LOGE(Const.xorDecode(""),Arrays.toString(e.getStackTrace()));
        }
        finally
        { //stream close
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }

    /**
     * Copies in 1024-byte chunks until end of stream; closing both streams is left to the caller.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Deletes only the directory's direct children, then the directory itself.
     */
    private boolean deleteRecursively(File targetDir)
    {
        boolean result = false;
        boolean deleted = false;
        try
        {
            if( targetDir.exists() )
            {
                File[] files = targetDir.listFiles();
                for(int i = 0 ; i < files.length; i++)
                {
                    File file = files[i];
                    // deleted keeps only the last child's outcome, so the directory is removed
                    // only if that delete succeeded; an empty directory stays and false is
                    // returned.
                    deleted = file.delete();
                }

                if( deleted && targetDir.isDirectory() )
                    deleted = targetDir.delete();
            }
            result = deleted;
        }
        catch(Exception e)
        {
            DXLog.LOGD(constEmpty, ScanResult.decodeString(""));
        }
        return result;
    }

    private boolean isDataDirWritable()
    {
        boolean isWritable = false;

        File dataDir = new File(context.getApplicationInfo().dataDir  + Const.xorDecode(""));
        if(dataDir.exists())
        {
            if ( dataDir.canRead() && dataDir.canWrite() && dataDir.isDirectory() )
            {
                for (File file : dataDir.listFiles())
                {
                    // One unreadable or unwritable entry fails the whole check.
                    if (!file.canRead() || !file.canWrite())
                    {
                        return isWritable;
                    }
                }

                isWritable = true;
            }
        }
        else
        {
            // A missing directory counts as usable, since copyEngineAssets creates it.
            isWritable = true;
        }
        return isWritable;
    }

    private synchronized void loadEngineVersion()
    {
        // Clears any pending stop before reading versions.
        setActionStop(0, ScanResult.decodeString(""));
        String engine_version_string = BEngineJNI.GetVersion(engineHandle, 0);
        String embedded_pattern_version = readEmbeddedPatternVersion(context);
        String embedded_engine_version = "";

        int idx_embedded_enginve_version = engine_version_string.length();

        // A version string longer than 11 characters holds two parts: part 0 is kept as the
        // pattern version and part 1 as the embedded engine version.
        if (idx_embedded_enginve_version > 11)
        {
            String[] split_ss = engine_version_string.split(Const.xorDecode(""));
            if (split_ss.length > 1)
            {
                embedded_engine_version = split_ss[1];
                engine_version_string = split_ss[0];

            }

        }

        // Empty values are not stored, so earlier GlobalValues entries stay as they were.
        if (embedded_pattern_version.length() != 0)
            GlobalValues.setEmbeddedPatternVersion(embedded_pattern_version);

        if (embedded_engine_version.length() != 0)
            GlobalValues.setEngineVersion(embedded_engine_version);

        DXLog.LOGD(ScanResult.decodeString(""), Const.xorDecode("") + engine_version_string);
        DXLog.LOGD(ScanResult.decodeString(""), Const.xorDecode("") + embedded_pattern_version);
        DXLog.LOGD(ScanResult.decodeString(""), Const.xorDecode("") + embedded_engine_version);

        int engine_version = 0;

        try
        {
            // Only the first eight characters are parsed; a parse failure leaves 0, which is below
            // the threshold and forces the asset copy.
            engine_version = Integer.parseInt(engine_version_string.substring(0,8));
        }
        catch(Exception e)
        {

        }

        // Below the threshold the bundled engine assets are copied and the version is read again;
        // initResultCode is reset first so only this copy decides success.
        if(engine_version < 20220905)
        {
            DXLog.LOGD(ScanResult.decodeString(""), engine_version+Const.xorDecode(""));
            initResultCode = 0;
            copyEngineAssets(context);
            engine_version_string = BEngineJNI.GetVersion(engineHandle, 0);

            if (engine_version_string.length() > 11)
            {
                String[] split_ss = engine_version_string.split(ScanResult.decodeString(""));

                if (split_ss.length > 1)
                {
                    engine_version_string = split_ss[0];
                }
            }
        }

        localPatternVersion = engine_version_string;

        DXLog.LOGD(Const.xorDecode(""), ScanResult.decodeString("") + localPatternVersion);

        // Success follows the code: 0 gives true, 101 or 102 give false.
        initialized = (initResultCode <= 0) ? true : false;

        DXLog.LOGD(Const.xorDecode(""), ScanResult.decodeString(""));
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
        // The observer may have been removed meanwhile; a null observer just gets no callback.
        if ( observer != null )
            observer.onInitializeComplete(initResultCode);
    }

    private int measureResultCode(Context context, String dl)
    {
        int dlidSize = 0;

        // Only a non-empty reply that doesn't start with '*' asks the native side for the pattern
        // size; anything else gives 0.
        if( (dl != null && dl.length() >= 1) && (dl.charAt(0) != '*'))
        {
            dlidSize = BEngineJNI.MeasurePatternSize(0);
        }

        return dlidSize;
    }

    private boolean matchesFilter(String applicationSourceDir)
    {
        boolean isTarget = false;
        // With filtering off nothing matches. A filtering value of 0 looks up a market by the
        // given string; any other value looks one up by that value alone.
        if ( GlobalValues.getFilteringScanMode() == true )
        {
            if ( GlobalValues.getFilteringScanValue() == 0 )
            {
                if ( GlobalValues.Market.findBy(applicationSourceDir) != null )
                {
                    isTarget = true;
                }
            }
            else
            {
                if ( GlobalValues.Market.findBy(GlobalValues.getFilteringScanValue()) != null )
                {
                    isTarget = true;
                }
            }
        }
        return isTarget;
    }

    private int checkAndUpdatePattern(Context context)
    {
        boolean isNetworkAvailable = Util.isNetworkConnected(context);
        // Result: 2 with no network or when the update reply is empty or starts with '*', 1 when
        // the server version equals the installed one, 0 when a different version was installed.
        int engineUpdateResult = 2;
        if ( isNetworkAvailable == true )
        {
            // Local copies, so stripping the prefix below leaves the fields untouched.
            String serverPrefix = this.serverPrefix;
            int serverPort = this.serverPort;
            String psTg = this.packageName;

            if(serverPrefix.startsWith(Const.xorDecode("")))
            {
                serverPrefix = serverPrefix.replaceFirst(ScanResult.decodeString(""), "");
            }

            DXLog.LOGI(Const.xorDecode(""),
                       ScanResult.decodeString("") + serverPrefix + Const.xorDecode("") + serverPort);
            DXLog.LOGI(ScanResult.decodeString(""),
                       Const.xorDecode("") + psTg + ScanResult.decodeString("") + updateMaxTime);

            String installedPatternVersion = BEngineJNI.GetVersion(engineHandle, 0);
            // Same two-part split as loadEngineVersion, keeping only part 0.
            if (installedPatternVersion.length() > 11)
            {
                String[] donSplitSs = installedPatternVersion.split(Const.xorDecode(""));

                if (donSplitSs.length > 1)
                {
                    installedPatternVersion = donSplitSs[0];
                }
            }
            String patternVersion;
            String customerLogValue = GlobalValues.getCustomerLogValue();

            // Without a configured value, the app's version name and version code joined by a
            // fixed string are sent; if the lookup fails, an empty string is sent.
            if ( customerLogValue == null )
            {
                try
                {
                    String versionName = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
                    int versionCode = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;

                    customerLogValue = versionName + ScanResult.decodeString("") + versionCode;
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                    customerLogValue = "";
                }
                finally
                {
                    // Inside finally, so the update runs even when the package lookup fails.
                    patternVersion = BEngineJNI.UpdateEngine(this, psTg, serverPrefix, serverPort, this.engineHandle, updateMaxTime, customerLogValue);
                }
            }
            else
            {
                DXLog.LOGD(Const.xorDecode(""), ScanResult.decodeString("") + customerLogValue);
                patternVersion = BEngineJNI.UpdateEngine(this, psTg, serverPrefix, serverPort, this.engineHandle, updateMaxTime, customerLogValue);
            }

            updateResult = measureResultCode(context, patternVersion);

            if ( ( patternVersion != null && patternVersion.length() >= 1 ) && (patternVersion.charAt(0) != '*')  )
            {
                if(installedPatternVersion.equals(patternVersion) )
                {
                    DXLog.LOGD(ScanResult.decodeString(""),installedPatternVersion + Const.xorDecode("")+ patternVersion + ScanResult.decodeString(""));
                    engineUpdateResult = 1;
                }
                else
                {
                    DXLog.LOGD(Const.xorDecode(""), installedPatternVersion+ ScanResult.decodeString("")+patternVersion + Const.xorDecode(""));
                    engineUpdateResult = 0;
                    // The server's version replaces the installed one for the cache below.
                    installedPatternVersion = patternVersion;
                }
            }
            else
            {
                DXLog.LOGD(Const.xorDecode(""), patternVersion);
            }
            // Written in every network case, so a failed update still refreshes the cache with the
            // currently installed version.
            localPatternVersion = installedPatternVersion;
            GlobalValues.setInstalledPatternVersion(localPatternVersion);
            return engineUpdateResult;
        }
        else
        {
            DXLog.LOGD(ScanResult.decodeString(""), Const.xorDecode(""));
            return 2;  // no nw
        }
    }

    /**
     * Requested permissions come first, then receiver and service permissions, each ending with a
     * newline; the three lookups are separate getPackageInfo calls.
     */
    private void appendAllPermissions(PackageManager packageManager, String applicationName, StringBuilder sb) throws PackageManager.NameNotFoundException
    {
        PackageInfo packageInfo = packageManager.getPackageInfo(applicationName, PackageManager.GET_PERMISSIONS);
        String permissionNames[] = packageInfo.requestedPermissions;

        if (null != permissionNames && permissionNames.length != 0)
        {
            for (String aPermission : permissionNames)
            {
                sb.append(aPermission).append('\n');
            }
        }

        appendReceiverPermissions(packageManager, applicationName, sb);
        appendServicePermissions(packageManager, applicationName, sb);
    }

    private void appendServicePermissions(PackageManager packageManager, String applicationName, StringBuilder sb) throws PackageManager.NameNotFoundException
    {
        // Same pattern as appendReceiverPermissions, applied to the package's services.
        PackageInfo packageInfo = packageManager.getPackageInfo(applicationName, PackageManager.GET_SERVICES);

        if (packageInfo != null)
        {
            ServiceInfo[] services = packageInfo.services;
            if (null != services)
            {
                for (ServiceInfo aService : services)
                {
                    if (null == aService.permission || aService.permission.length() <= 0)
                    {
                        continue;
                    }
                    sb.append(aService.permission).append('\n');
                }
            }
        }
    }

    private void postTaskMessage(ScanState2 state)
    {
        // A new handler bound to the main looper is made on each call, so the state is handled on
        // the main thread whichever thread posts it.
        new LibraryMessageHandler(this, Looper.getMainLooper(), state).sendEmptyMessage(0);
    }

    private void startThread(int taskId, Object param)
    {
        ScanThread t = null;
        // Each case registers this instance as listener so notifyOfThreadComplete runs; ids with
        // no case here, such as taskStop, start nothing.
        switch (taskId)
        {
        case taskNone:
        {
            t = new ScanThread(this, context, taskNone, null, null);
            t.addListener(this);
            t.start();
            break;
        }
        case taskScanOneDirectory:
        {
            String singleDirectory = (String) param;
            t = new ScanThread(this, context, taskScanOneDirectory, singleDirectory, null);
            t.addListener(this);
            t.start();
            break;
        }
        case taskRootCheck:
        {
            // Root check runs with a NullScanDataListener and a LibraryCrashHandler for uncaught
            // exceptions.
            NullScanDataListener sds = new NullScanDataListener(this);

            t = new ScanThread(this, context, taskRootCheck, sds, null);
            t.setUncaughtExceptionHandler(new LibraryCrashHandler(this));
            t.addListener(this);
            t.start();
            break;
        }
        case taskScanAll:
        {
            t = new ScanThread(this, context, taskScanAll, null, null);
            t.addListener(this);
            t.start();

            break;
        }
        case taskFastScan:
        {
            t = new ScanThread(this, context, taskFastScan, null, null);
            t.addListener(this);
            t.start();

            break;
        }
        case taskScanDirectories:
        {
            // The list built and filtered in scanDirectories is passed on as a raw ArrayList.
            t = new ScanThread(this, context, taskScanDirectories, (ArrayList) param, null);
            t.addListener(this);
            t.start();

            break;
        }
        case taskRootScan:
        {
            LibraryOutputSink dataSync = new LibraryOutputSink(this);

            t = new ScanThread(this, context, taskRootScan, dataSync, null);
            t.setUncaughtExceptionHandler(new CrashHandler(this));
            t.addListener(this);
            t.start();
            break;
        }
        case taskUpdate:
        {
            t = new ScanThread(this, context, taskUpdate, null, null);
            t.addListener(this);
            t.start();
            break;
        }
        case taskScanPackage:
        {
            String[] pkg_name = (String[]) param;

            t = new ScanThread(this, context, taskScanPackage, pkg_name, null);
            t.addListener(this);
            t.start();
            break;
        }
        case taskScanFile:
            t = new ScanThread(this, context, taskScanFile, (String)param, null);
            t.addListener(this);
            t.start();
            break;
        }
    }
}
