// Stands in for the vendor's native anti-malware engine bridge (JNI library, served nowhere):
// a plain engine that loads, takes what it is given and finds nothing.
package net.melvivio.droidx3.engine.bengine;

import android.content.Context;

import net.melvivio.d3o.scan.ScanDataListener;

public class BEngineJNI {
    public static boolean LoadLibrary(Context context) { return true; }

    public static void SetDataDirPreFix(String prefix) { }

    public static String GetVersion(String handle, int type) { return ""; }

    public static int MeasurePatternSize(int type) { return 0; }

    public static String UpdateEngine(Object helper, String pattern, String host, int port, String handle, int timeoutSec, String log) {
        return "";
    }

    public static String RootingCheck(Context context, int type) { return ""; }

    public static int RootingCheckEx(int type) { return 0; }

    public static void setListener(ScanDataListener listener) { }

    public static void SetFolderList(String list) { }

    public static void PackageBuild(int mode, String line) { }

    public static String CountObjects(int task) { return "0"; }

    public static void ScanObjectsThread(int task, int threads) { }

    public static String GetEngineStatus(int actionState) { return ""; }

    public static String ScanPackage(String apkPath, int tag) { return ""; }
}
