/*
 * Engine operations without a package name: scans of files, directories, packages or all files,
 * rooting checks, pattern version queries, engine update, stop, and observer registration with a
 * Context.
 */
package net.melvivio.droidx3.engine;

import android.content.Context;

import java.util.ArrayList;

public interface IEngineLibraryHelper {
    boolean actionStop();
    boolean checkRooting();
    boolean checkRootingEx();
    String getCurrentLocalPatternVersion();
    String getCurrentServerPatternVersion();
    void registerObserver(Context context, EngineResultObserver observer);
    void removeObserver(EngineResultObserver observer);
    boolean scanAllFiles();
    boolean scanDirectories(ArrayList<String> paths);
    boolean scanInstalledPackages(boolean all);
    boolean scanOneDirectory(String path);
    void scanOneFile(String path);
    void scanOnePackage(String packageName, boolean installed);
    boolean updateEngine();
}
