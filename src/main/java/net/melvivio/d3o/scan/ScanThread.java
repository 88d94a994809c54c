package net.melvivio.d3o.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineJNI;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class ScanThread extends Thread{

	private final Set<ThreadCompleteListener> listeners
			= new CopyOnWriteArraySet<ThreadCompleteListener>();

	private ScanState2 stateHolder;
    private int includeSystemApps = 0;
	private Context context;
	private Object obj;
	public final BEngineLibraryHelper engineHelper;

	@Override
	public void run() {
		try {
			runScan( );
		} catch (Exception e) {
			DXLog.LOGE( ServiceCallbackController.xorDecode(""), e.getMessage() );
		} finally {
			notifyComplete();
		}
	}

	public ScanThread(BEngineLibraryHelper parent, Context context, int reason, Object obj, LibraryScanCompleteListener listener) {
		this(parent, context, reason, obj);
	}

	private ScanThread(BEngineLibraryHelper parent, Context context, int reason, Object obj) {
		super();
        engineHelper = parent;
		this.context = context;
		this.obj = obj;
		this.stateHolder = new ScanState2(parent);
		ScanState2.setResultCode( this.stateHolder, reason );
	}

    private void runScan() {
        if ( BEngineLibraryHelper.isInitialized() && (this.context != null || ScanState2.getResultCode(this.stateHolder) == -1)) {
            ScanState2.setScanResults( this.stateHolder, (ArrayList<ScanResult>) null );

            int resultCode = ScanState2.getResultCode(this.stateHolder);
            if (resultCode != 7 && resultCode != 0 && resultCode != 1 && resultCode != 2 && resultCode != 10 && resultCode != 4 && resultCode != 5 && resultCode != 8 && resultCode != 9 && resultCode != 11 && resultCode != 13 && resultCode != 14) {
                return;
            }

            if (ScanState2.getResultCode(this.stateHolder) == 10) {
                ScanState2.setStatus( this.stateHolder, BEngineLibraryHelper.checkAndUpdatePatternFor(this.engineHelper, this.context) );
            } else if (ScanState2.getResultCode(this.stateHolder) == 9) {
                String data = BEngineJNI.RootingCheck(this.context, 0);
                ScanState2.setRootingResults( this.stateHolder, new ArrayList<RootingResult>() );
                if (data != null && data.length() > 0) {
                    if ( !data.startsWith( ServiceCallbackController.xorDecode("") ) ) {
                        for(String entry : data.split( RootingResult.decode( "" ) )) {
                            if ( entry.startsWith( ServiceCallbackController.xorDecode("") ) ) {
                                String[] fields = entry.split( RootingResult.decode( "" ) );
                                if (fields.length < 4) {
                                    break;
                                }
                                RootingResult entryResult = new RootingResult();
                                try {
                                    entryResult.setType(Integer.parseInt(fields[0]));
                                } catch (Exception e) {
                                    entryResult.setType(0);
                                }
                                entryResult.setPath(fields[1]);
                                entryResult.setDescription(fields[2]);
                                entryResult.setDetailDescription(fields[3]);
                                ScanState2.getRootingResults( this.stateHolder ).add(entryResult);
                            }
                        }
                        return;
                    }
                    DXLog.LOGE( RootingResult.decode(""), ServiceCallbackController.xorDecode("") + data );
                    String[] errorParts = data.substring(2).split( RootingResult.decode( "" ) );
                    RootingResult errorResult = new RootingResult();
                    if ( ServiceCallbackController.xorDecode( "" ).equals(errorParts[0])) {
                        errorResult.setType(-2);
                    } else {
                        errorResult.setType(-1);
                    }
                    ScanState2.getRootingResults( this.stateHolder ).add(errorResult);
                    return;
                }
                return;
            } else if (ScanState2.getResultCode(this.stateHolder) == 11) {
                BEngineJNI.setListener( (ScanDataListener) this.obj );

                BEngineJNI.RootingCheckEx(0);
                ScanState2.setRootingResults( this.stateHolder, new ArrayList<RootingResult>() );

                if ( !BEngineLibraryHelper.getResultMap(this.engineHelper).isEmpty() ) {
                    for(Long l : BEngineLibraryHelper.getResultMap(this.engineHelper).keySet()) {
                        if (l < 0) {
                            RootingResult result = new RootingResult();
                            if (l == -20) {
                                result.setType(-2);
                            } else {
                                result.setType(-1);
                            }
                            ScanState2.getRootingResults( this.stateHolder ).clear();
                            ScanState2.getRootingResults( this.stateHolder ).add(result);
                            return;
                        } else {
                            String[] split = BEngineLibraryHelper.getResultMap(this.engineHelper).get(l).split(ServiceCallbackController.xorDecode(""));
                            if (split.length < 2) {
                                return;
                            }
                            RootingResult item = new RootingResult();
                            item.setType(((int) (Math.abs(l.longValue()) % 1024)) | 1024);
                            item.setPath(split[1]);
                            item.setDescription(split[0]);
                            ScanState2.getRootingResults( this.stateHolder ).add(item);
                        }
                    }
                    return;
                }
                String data = BEngineJNI.RootingCheck(this.context, 0);
                if (data != null && data.length() > 0) {
                    if ( data.startsWith( RootingResult.decode( "" ) ) ) {
                        DXLog.LOGE(ServiceCallbackController.xorDecode(""), RootingResult.decode("") + data);
                        String errorBody = data.substring(2);
                        String[] split2 = errorBody.split(ServiceCallbackController.xorDecode(""));
                        RootingResult item = new RootingResult();
                        if (RootingResult.decode("").equals(split2[0])) {
                            item.setType(-2);
                        } else {
                            item.setType(-1);
                        }
                        ScanState2.getRootingResults( this.stateHolder ).add(item);
                        return;
                    }
                    // Keeps the entry with the lowest type value seen so far
                    int type = 0x3800;
                    String[] split3 = data.split(ServiceCallbackController.xorDecode(""));
                    RootingResult rootingResult = new RootingResult();
                    for(String entry : split3) {
                        if ( entry.startsWith( RootingResult.decode( "" ) ) ) {
                            String[] fields = entry.split(ServiceCallbackController.xorDecode(""));
                            if (fields.length < 4) {
                                break;
                            }
                            int value;
                            try {
                                value = Integer.parseInt(fields[0]);
                            } catch (Exception e) {
                                value = 0;
                            }
                            if (value < 0) {
                                rootingResult.setType( value );
                            } else {
                                String description = fields[2];
                                char c = 65535;
                                switch (description.hashCode()) {
                                    case 1041382989:
                                        if (description.equals(ServiceCallbackController.xorDecode(""))) {
                                            c = '\u0003';
                                            break;
                                        }
                                        break;
                                    case 1355134543:
                                        if (description.equals(ServiceCallbackController.xorDecode(""))) {
                                            c = 1;
                                            break;
                                        }
                                        break;
                                    case 1355265636:
                                        if (description.equals(RootingResult.decode(""))) {
                                            c = 0;
                                            break;
                                        }
                                        break;
                                    case 2189724:
                                        if (description.equals(RootingResult.decode(""))) {
                                            c = '\u0002';
                                            break;
                                        }
                                        break;
                                }
                                if (c != 0) {
                                    if (c != 1) {
                                        if (c != 2) {
                                            if (c == 3) {
                                                if (type > 12288) {
                                                    type = 12288;
                                                    rootingResult.setType(12288);
                                                    rootingResult.setPath(fields[1]);
                                                    rootingResult.setDescription(fields[2]);
                                                    rootingResult.setDetailDescription(fields[3]);
                                                }
                                            }
                                        } else if (type > 12288) {
                                            type = 12288;
                                            rootingResult.setType(12288);
                                            rootingResult.setPath(fields[1]);
                                            rootingResult.setDescription(fields[2]);
                                            rootingResult.setDetailDescription(fields[3]);
                                        }
                                    } else if (type > 10240) {
                                        type = 10240;
                                        rootingResult.setType(10240);
                                        rootingResult.setPath(fields[1]);
                                        rootingResult.setDescription(fields[2]);
                                        rootingResult.setDetailDescription(fields[3]);
                                    }
                                } else if (fields[1].endsWith(RootingResult.decode(""))) {
                                    if (type > 8192) {
                                        type = 8192;
                                        rootingResult.setType(8192);
                                        rootingResult.setPath(fields[1]);
                                        rootingResult.setDescription(fields[2]);
                                        rootingResult.setDetailDescription(fields[3]);
                                    }
                                } else if (type > 12288) {
                                    type = 12288;
                                    rootingResult.setType(12288);
                                    rootingResult.setPath(fields[1]);
                                    rootingResult.setDescription(fields[2]);
                                    rootingResult.setDetailDescription(fields[3]);
                                }
                            }
                        }
                    }
                    ScanState2.getRootingResults( this.stateHolder ).add(rootingResult);
                    return;
                }
                return;
            } else {
                BEngineLibraryHelper.setActionStop(0, ServiceCallbackController.xorDecode(""));
                if (ScanState2.getResultCode(this.stateHolder) == 4) {
                    BEngineJNI.SetFolderList( (String) this.obj );

                    ScanState2.setResultCode( this.stateHolder, -2 );
                    ScanState2.setTag( this.stateHolder, (String) this.obj );
                }

                if (ScanState2.getResultCode(this.stateHolder) == 5 && (this.obj instanceof ArrayList) ) {
                    ArrayList<String> converted = (ArrayList<String>) this.obj;
                    StringBuilder listString = new StringBuilder();
                    for(String str : converted) {
                        listString.append( str );
                        listString.append( '\n' );
                    }

                    DXLog.LOGD( RootingResult.decode(""), ServiceCallbackController.xorDecode("") + ((Object) listString) );
                    BEngineJNI.SetFolderList( listString.toString() );

                    ScanState2.setResultCode( this.stateHolder, -2 );
                    ScanState2.setPaths( this.stateHolder, converted );
                }

                resultCode = ScanState2.getResultCode(this.stateHolder);
                if ( resultCode == 1) {
                    List<ActivityManager.RunningAppProcessInfo> runningProcesses = (List<ActivityManager.RunningAppProcessInfo>) obj;
                    ScanState2.setScanResults( this.stateHolder, new ArrayList<ScanResult>() );

                    DXLog.LOGD( RootingResult.decode(""), ServiceCallbackController.xorDecode("") + runningProcesses.size() );
                    ScanState2.setState( this.stateHolder,runningProcesses.size() );
                    int i = 0;
                    for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                        if ( BEngineLibraryHelper.getActionState() == 1) {
                            return;
                        }

                        ScanResult scanResult = new ScanResult();
                        scanResult.setPackageName( processInfo.processName );
                        scanResult.setType(0);
                        if (this.context != null) {
                            PackageManager pm = this.context.getPackageManager();
                            try {
                                PackageInfo packageInfo = pm.getPackageInfo( processInfo.processName, 0);
                                String sourceDir = packageInfo.applicationInfo.sourceDir;
                                if (sourceDir == null || !sourceDir.startsWith( RootingResult.decode( "" ) )) {
                                    scanResult.setTargetPath(sourceDir);
                                    String output = BEngineJNI.ScanPackage(sourceDir, BEngineLibraryHelper.getThreadTag(this.engineHelper));
                                    DXLog.LOGD( ServiceCallbackController.xorDecode(""),
                                            processInfo.processName + RootingResult.decode("") +
                                                    sourceDir + ServiceCallbackController.xorDecode("") + output );
                                    ScanResult parsedResult = (output == null || output.trim().equals(""))
                                            ? null
                                            : BEngineLibraryHelper.parseScanResultFor(this.engineHelper, output, scanResult);

                                    if (parsedResult != null) {
                                        ScanState2.getScanResults( this.stateHolder ).add(parsedResult);
                                        i++;
                                        ScanState2 progressState = new ScanState2(this.engineHelper);
                                        ScanState2.setResultCode( progressState, 12 );
                                        ScanState2.setState( progressState, ScanState2.getState(this.stateHolder) );
                                        ScanState2.setIndex( progressState, i );
                                        ScanState2.setMessage( progressState, parsedResult.getTargetPath() );
                                        BEngineLibraryHelper.postTaskMessageFor(this.engineHelper, progressState);
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                DXLog.LOGD( RootingResult.decode(""), ServiceCallbackController.xorDecode("") );
                            }
                        }
                    }
                    return;
                } else if ( resultCode == 13) {
                    ScanState2.setScanResults( this.stateHolder, new ArrayList<ScanResult>() );

                    String[] getter = (String[]) this.obj;
                    String key = getter[0];
                    String value = getter[1];
                    ScanResult item = new ScanResult();
                    item.setPackageName(key);
                    item.setType(0);
                    item.setTargetPath(value);
                    String data = BEngineJNI.ScanPackage(value, BEngineLibraryHelper.getThreadTag(this.engineHelper));
                    DXLog.LOGD( RootingResult.decode(""), key + ServiceCallbackController.xorDecode("") + value + RootingResult.decode("") + data );
                    ScanResult parsedResult = (data == null || data.trim().equals(""))
                            ? null
                            : BEngineLibraryHelper.parseScanResultFor(this.engineHelper, data, item);

                    if (parsedResult != null) {
                        ScanState2.setResultCode( this.stateHolder, 13 );
                        ScanState2.setMessage( this.stateHolder,key );
                        ScanState2.getScanResults( this.stateHolder ).add(parsedResult);
                    }
                    return;
                } else if ( resultCode == 14) {
                    ScanState2.setScanResults( this.stateHolder, new ArrayList<ScanResult>() );

                    ScanResult scanResult = new ScanResult();
                    String str = (String) this.obj;
                    if ((long) new File(str).length() < 1000) {
                        ScanState2.setMessage( this.stateHolder, (String) null );
                        ScanState2.getScanResults( this.stateHolder ).clear();
                        return;
                    }

                    if (this.context == null) {
                        ScanState2.setMessage( this.stateHolder, (String) null );
                        ScanState2.getScanResults( this.stateHolder ).clear();
                        return;
                    }

                    PackageInfo packageInfo;
                    try {
                        packageInfo = this.context.getPackageManager().getPackageArchiveInfo( str, 1);
                    } catch (Exception e) {
                        ScanState2.setMessage( this.stateHolder, (String) null );
                        ScanState2.getScanResults( this.stateHolder ).clear();
                        return;
                    }

                    if (packageInfo != null) {
                        scanResult.setPackageName(packageInfo.applicationInfo.packageName);
                    }

                    scanResult.setTargetPath(str);
                    String data2 = BEngineJNI.ScanPackage(str, BEngineLibraryHelper.getThreadTag(this.engineHelper));
                    DXLog.LOGD( ServiceCallbackController.xorDecode(""), scanResult.getPackageName() + RootingResult.decode("") + str + ServiceCallbackController.xorDecode("") + data2 );
                    ScanResult parsedResult = (data2 == null || data2.trim().equals(""))
                                ? null
                                :BEngineLibraryHelper.parseScanResultFor(this.engineHelper, data2, scanResult);

                    if (parsedResult != null) {
                        ScanState2.setMessage( this.stateHolder,str );
                        ScanState2.getScanResults( this.stateHolder ).add(parsedResult);
                    }
                    return;
                }

                // Package
                if (ScanState2.getResultCode(this.stateHolder) == 2) {
                    ScanState2.setResultCode( this.stateHolder, -1 );
                } else if (ScanState2.getResultCode(this.stateHolder) != 5 && collectPackages(0) != 0) {
                    ScanState2.setMessage( this.stateHolder, (String) null );
                    ScanState2.getScanResults( this.stateHolder ).clear();
                    return;
                }

                RootingResult.decode("");
                String data3 = ScanState2.getResultCode(this.stateHolder) == 7
                            ? BEngineJNI.CountObjects(4)
                            : BEngineJNI.CountObjects(ScanState2.getResultCode(this.stateHolder));
                float objectCount = 1.0F;
                try {
                    objectCount = Integer.parseInt(data3);
                } catch (Exception e2) {
                    DXLog.LOGE( ServiceCallbackController.xorDecode(""), RootingResult.decode("") + e2.getMessage() );
                }
                ScanState2.setState( this.stateHolder, (int) objectCount );
                BEngineJNI.ScanObjectsThread(ScanState2.getResultCode(this.stateHolder), 2);
                int statusCount = 0;
                String data4 = ServiceCallbackController.xorDecode("");
                // Poll the engine status until it no longer reports progress
                while (data4.length() > 0 && data4.charAt(0) == ',') {
                    if ( BEngineLibraryHelper.getActionState() != 1 || statusCount > 3) {
                        String engineStatus = BEngineJNI.GetEngineStatus( BEngineLibraryHelper.getActionState() );
                        try {
                            if (data4.equals( engineStatus )) {
                                Thread.sleep(400);
                            } else {
                                Thread.sleep(100);
                            }
                        } catch (InterruptedException e4) {
                            DXLog.LOGE( RootingResult.decode(""), ServiceCallbackController.xorDecode("") + e4.getMessage() );
                        }
                        data4 = engineStatus;
                    } else {
                        try {
                            data4 = BEngineJNI.GetEngineStatus( BEngineLibraryHelper.getActionState() );
                            Thread.sleep(300);
                        } catch (InterruptedException e3) {
                            DXLog.LOGE( RootingResult.decode(""), ServiceCallbackController.xorDecode("") + e3.getMessage() );
                        }
                    }

                    if (data4.startsWith( RootingResult.decode( "" ) )) {
                        DXLog.LOGE( ServiceCallbackController.xorDecode(""), RootingResult.decode("") + data4 );
                        String[] split5 = data4.substring(2).split(ServiceCallbackController.xorDecode(""));
                        data4 = ( RootingResult.decode("").equals(split5[0]) )
                            ? ServiceCallbackController.xorDecode("")
                            : RootingResult.decode("");
                        break;
                    } else {
                        if (statusCount >= 3 && BEngineLibraryHelper.getActionState() != 1) {
                            DXLog.LOGI( RootingResult.decode(""), ServiceCallbackController.xorDecode("") + data4 );
                        } else if (statusCount < 3) {
                            statusCount++;
                            data4 = ServiceCallbackController.xorDecode("");
                            continue;
                        }
                        String[] split6 = data4.split(RootingResult.decode(""), 3);
                        try {
                            try {
                                if ( BEngineLibraryHelper.getActionState() == 0) {
                                    ScanState2 state = new ScanState2(this.engineHelper);
                                    ScanState2.setResultCode( state, 12 );
                                    ScanState2.setState( state, ScanState2.getState(this.stateHolder) );
                                    ScanState2.setIndex( state, Integer.parseInt(split6[1]) );
                                    ScanState2.setMessage( state,split6[2] );
                                    BEngineLibraryHelper.postTaskMessageFor(this.engineHelper, state);
                                }
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        } catch (Throwable th2) {
                            throw th2;
                        }
                    }
                    statusCount++;
                }

                if ( BEngineLibraryHelper.getActionState() == 0) {
                    ScanState2.setScanResults(this.stateHolder, parseOutput(data4));
                } else {
                    ScanState2.setScanResults( this.stateHolder, new ArrayList<ScanResult>() );
                }
            }
        } else {
            DXLog.LOGW( ServiceCallbackController.xorDecode(""), RootingResult.decode("") );
        }
    }

    private ArrayList<ScanResult> parseOutput(String output) {
        ScanResult scanResult;
        ArrayList<ScanResult> arrayList = new ArrayList<ScanResult>();
        if ( output.startsWith( RootingResult.decode( "" ) ) ) {
            DXLog.LOGE( ServiceCallbackController.xorDecode(""), RootingResult.decode("") + output );
            String errorCode = output.substring(4);
            ScanResult errorResult = new ScanResult();
            if ( ServiceCallbackController.xorDecode("").equals(errorCode)) {
                errorResult.setType(-2);
            } else {
                errorResult.setType(-1);
            }
            arrayList.add(errorResult);
            return arrayList;
        }

        String[] split = output.split( RootingResult.decode( "" ) );
        String num = Integer.toString(split.length - 1);
        int i = 0;
        for (int i2 = 0; i2 < split.length - 1; i2++) {
            String[] fields = split[i2].split(ServiceCallbackController.xorDecode(""));
            if (fields.length >= 4) {
                scanResult = new ScanResult();
                String packageNameFromApk = getPackageNameFromApk(fields[1]);
                scanResult.setPackageName(packageNameFromApk);
                scanResult.setTargetPath(fields[1]);
                if ( !fields[1].startsWith( RootingResult.decode( "" ) ) && !fields[1].startsWith( ServiceCallbackController.xorDecode("") ) ) {
                    scanResult.setType(1);
                } else {
                    scanResult.setType(0);
                }

                if (Integer.parseInt(fields[3]) == 0) {
                    scanResult.setResultCode(0);
                } else if (Integer.parseInt(fields[3]) < 10) {
                    scanResult.setResultCode(1);
                } else {
                    scanResult.setResultCode(2);
                }

                scanResult.setDescription(fields[2]);
                scanResult.setDescription2("");
                if (scanResult.getResultCode() != 0) {
                    arrayList.add(scanResult);
                    DXLog.LOGD( RootingResult.decode(""), ServiceCallbackController.xorDecode("") + (i2 + 1) + RootingResult.decode("") + num + ServiceCallbackController.xorDecode("") + fields[2] + RootingResult.decode("") + fields[1] + ServiceCallbackController.xorDecode("") + packageNameFromApk );
                    i++;
                }
            }
        }
        DXLog.LOGD( RootingResult.decode(""), ServiceCallbackController.xorDecode("") + i );
        if (i == 0) DXLog.LOGD( RootingResult.decode(""), ServiceCallbackController.xorDecode("") );
        return arrayList;
    }

    private int collectPackages(int mode) {
        boolean isSystemApp;
        PackageManager packageManager;
        List<ApplicationInfo> installedApplications;
        try {
            packageManager = this.context.getPackageManager();
            if (packageManager == null) {
                return -1;
            }
            installedApplications = this.context.getPackageManager().getInstalledApplications( 0);
        } catch (Exception e3) {
            e3.printStackTrace();
            return -3;
        }
        if (installedApplications == null) {
            return -2;
        }
        BEngineJNI.PackageBuild( mode, ServiceCallbackController.xorDecode("") );

        for (int i = 0; i < installedApplications.size(); i++) {
            String packageName = installedApplications.get(i).packageName;
            if ((installedApplications.get(i).flags & 1) == 0) {
                isSystemApp = false;
            } else if (this.includeSystemApps == 0) {
                continue;
            } else {
                isSystemApp = true;
            }

            StringBuilder sb = new StringBuilder(RootingResult.decode(""));
            sb.append(packageName);
            sb.append(',');
            sb.append(installedApplications.get(i).sourceDir);
            sb.append(',');

            if (isSystemApp) {
                sb.append(ServiceCallbackController.xorDecode(""));
            } else {
                sb.append(RootingResult.decode(""));
            }

            try {
                String installerPackageName;
                if (Build.VERSION.SDK_INT < 30) {
                    installerPackageName = packageManager.getInstallerPackageName(packageName);
                } else {
                    installerPackageName = packageManager.getInstallSourceInfo(packageName).getInitiatingPackageName();
                }

                if (installerPackageName != null && BEngineLibraryHelper.isPackageFiltered(this.engineHelper, installerPackageName)) {
                    continue;
                } else {
                    sb.append(installerPackageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            sb.append(ServiceCallbackController.xorDecode(""));
            if (mode == 1) {
                try {
                    BEngineLibraryHelper.appendPermissionsFor(this.engineHelper, packageManager, packageName, sb);
                } catch (Exception e2) {
                    DXLog.LOGE( RootingResult.decode(""), e2.getMessage() );
                }
            }

            sb.append(ServiceCallbackController.xorDecode(""));
            BEngineJNI.PackageBuild( mode, sb.toString() );
        }

        BEngineJNI.PackageBuild( mode, RootingResult.decode( "" ) );
        return 0;
    }

    private void notifyComplete() {
        for ( ThreadCompleteListener listener : listeners) {
            listener.notifyOfThreadComplete(this);
        }
    }

    public static ScanState2 getStateHolder(ScanThread scanThread) {
        return scanThread.stateHolder;
    }

    public final void addListener(final ThreadCompleteListener listener) {
        listeners.add(listener);
    }

    private String getPackageNameFromApk(String path) {
        PackageManager pm = this.context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null) {
                return info.applicationInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public final void removeListener(final ThreadCompleteListener listener) {
        listeners.remove(listener);
    }
}
