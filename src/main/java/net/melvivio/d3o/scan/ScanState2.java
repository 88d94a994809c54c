/*
 * Mutable record of one scan step's outcome, bound to a BEngineLibraryHelper fixed at
 * construction. Fields are reached only through static accessors that take the instance as their
 * first argument. Each setter stores its argument and returns it unchanged, so a call can sit
 * inside an expression. CrashHandler, for example, creates one, sets count to -1 and result code
 * to 11, and posts it through the helper.
 */
package net.melvivio.d3o.scan;

import java.util.ArrayList;

import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class ScanState2 {

    private int status;
    private int resultCode;
    private int index;
    private int count;
    private int state;

    private String tag;
    private String message;

    private ArrayList<ScanResult> scanResults;
    private ArrayList<RootingResult> rootingResults;
    private ArrayList<String> paths;

    public final BEngineLibraryHelper helper;

    public ScanState2(BEngineLibraryHelper helper) {
        this.helper = helper;

        // State, count and index start at 0, while resultCode and status start at -1. All
        // references start null, so each getter returns null until its setter runs.
        this.state = 0;
        this.resultCode = -1;
        this.status = -1;

        this.scanResults = null;
        this.rootingResults = null;
        this.count = 0;
        this.index = 0;

        this.message = null;
        this.tag = null;
        this.paths = null;

    }

    public static String setTag(ScanState2 state, String arg) {
        state.tag = arg;
        return arg;
    }

    public static int getCount(ScanState2 state) {
        return state.count;
    }

    public static int setCount(ScanState2 state, int arg) {
        state.count = arg;
        return arg;
    }

    public static int getResultCode(ScanState2 state) {
        return state.resultCode;
    }

    /**
     * Takes a raw ArrayList, so element types are not checked here. getPaths returns it as
     * ArrayList<String>, and a wrong element type fails only when an element is read as a String.
     */
    public static ArrayList setPaths(ScanState2 state, ArrayList arg) {
        state.paths = arg;
        return arg;
    }

    public static ArrayList<String> getPaths(ScanState2 state) {
        return state.paths;
    }

    /**
     * The same raw-list pattern applies here: getScanResults returns this list as
     * ArrayList<ScanResult>.
     */
    public static ArrayList setScanResults(ScanState2 state, ArrayList arg) {
        state.scanResults = arg;
        return arg;
    }

    public static ArrayList<ScanResult> getScanResults(ScanState2 state) {
        return state.scanResults;
    }

    public static String setMessage(ScanState2 state, String arg) {
        state.message = arg;
        return arg;
    }

    public static int getState(ScanState2 state) {
        return state.state;
    }

    public static ArrayList<RootingResult> getRootingResults(ScanState2 state) {
        return state.rootingResults;
    }

    public static int getStatus(ScanState2 state) {
        return state.status;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show through
     * getRootingResults.
     */
    public static ArrayList setRootingResults(ScanState2 state, ArrayList arg) {
        state.rootingResults = arg;
        return arg;
    }

    public static int getIndex(ScanState2 state) {
        return state.index;
    }

    public static int setResultCode(ScanState2 state, int arg) {
        state.resultCode = arg;
        return arg;
    }

    public static int setState(ScanState2 state, int arg) {
        state.state = arg;
        return arg;
    }

    public static int setIndex(ScanState2 state, int arg) {
        state.index = arg;
        return arg;
    }

    public static String getMessage(ScanState2 state) {
        return state.message;
    }

    public static int setStatus(ScanState2 state, int arg) {
        state.status = arg;
        return arg;
    }

    public static String getTag(ScanState2 state) {
        return state.tag;
    }
}
