/*
 * Extends the library helper with scan, update and rooting calls that take the caller's package
 * name as well. It adds observer removal by package name, a way to forward extra int arrays to
 * observers, and a query for the action now running.
 */
package net.melvivio.droidx3.engine;

import java.util.ArrayList;

public interface IEngineHelper extends IEngineLibraryHelper {
    void scanOneFile(String packageName, String path);
    void scanOnePackage(String packageName, String dxsn, boolean doRoot);
    boolean scanInstalledPackages(String packageName, boolean doRoot);
    boolean updateEngine(String patternName);
    boolean checkRooting(String packageName);
    boolean checkRootingEx(String packageName);
    boolean scanOneDirectory(String packageName, String path);
    boolean scanDirectories(String patternName, ArrayList<String> targetList);
    boolean scanAllFiles(String packageName);
    void removeObserver(String packageName);
    void passExtraIntArrayValueToObserver(int code, String key, int[] values);
    int getStateCurrentRunningAction();
}
