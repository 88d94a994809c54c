/*
 * Mutable record of one scan update, holding a stage, error and result codes, a state, a count, a
 * message, a detail, paths, and lists of scan and rooting results. It is read and written only
 * through static accessors that take the instance as their first argument. Each setter returns the
 * value it stored, so a set can be used inside an expression. The crash handlers build one with
 * state -1 and a result code and post it through BEngineHelper.postTask. The class adds no
 * locking, and lists are stored by reference rather than copied.
 */
package net.melvivio.d3o.scan;

import java.util.ArrayList;

import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class ScanState {
    public final BEngineHelper helper;
    private int stage;
    private int errorCode;
    private int resultCode;
    private ArrayList<ScanResult> scanResults;
    private ArrayList<RootingResult> rootingResults;
    private int state;
    private int count;
    private String message;
    private String detail;
    private ArrayList<String> paths;

    public ScanState(BEngineHelper helper) {
        this.helper = helper;
        this.stage = 0;
        // Error and result codes start at -1, while stage, state and count start at 0. Every
        // reference starts null, so getters return null until the matching setter runs.
        this.errorCode = -1;
        this.resultCode = -1;
        this.scanResults = null;
        this.rootingResults = null;
        this.state = 0;
        this.count = 0;
        this.message = null;
        this.detail = null;
        this.paths = null;
    }

    public static int getCount(ScanState scanState)
    {
        return scanState.count;
    }

    public static int getResultCode(ScanState scanState) {
        return scanState.resultCode;
    }
    public static int getState(ScanState scanState) {
        return scanState.state;
    }

    public static int getStage(ScanState scanState) {
        return scanState.stage;
    }
    public static int getErrorCode(ScanState scanState) {
        return scanState.errorCode;
    }
    public static int setResultCode(ScanState scanState, int resultCode) {
        scanState.resultCode = resultCode;
        return resultCode;
    }
    public static int setErrorCode(ScanState scanState, int errorCode) {
        scanState.errorCode = errorCode;
        return errorCode;
    }
    public static int setCount(ScanState scanState, int count) {
        scanState.count = count;
        return count;
    }
    public static int setState(ScanState scanState, int state) {
        scanState.state = state;
        return state;
    }
    public static int setStage(ScanState scanState, int stage) {
        scanState.stage = stage;
        return stage;
    }
    public static String getMessage(ScanState scanState) {
        return scanState.message;
    }
    public static ArrayList<RootingResult> getRootingResults(ScanState scanState)
    {
        return scanState.rootingResults;
    }
    public static String getDetail(ScanState scanState)
    {
        return scanState.detail;
    }
    public static String setMessage(ScanState scanState, String message)
    {
        scanState.message = message;
        return message;
    }
    /**
     * Takes a raw ArrayList, so a list of the wrong element type is accepted here. It fails only
     * later, with ClassCastException, when getScanResults callers read its elements as ScanResult.
     */
    public static ArrayList setScanResults(ScanState scanState, ArrayList scanResults)
    {
        scanState.scanResults = scanResults;
        return scanResults;
    }
    public static String setDetail(ScanState scanState, String detail)
    {
        scanState.detail = detail;
        return detail;
    }
    public static ArrayList<ScanResult> getScanResults(ScanState scanState)
    {
        return scanState.scanResults;
    }
    public static ArrayList getPaths(ScanState scanState)
    {
        return scanState.paths;
    }
    public static ArrayList setPaths(ScanState scanState, ArrayList paths)
    {
        scanState.paths = paths;
        return paths;
    }
    /**
     * Raw ArrayList as well. Elements are checked only when getRootingResults callers use them as
     * RootingResult.
     */
    public static ArrayList setRootingResults(ScanState scanState, ArrayList rootingResults)
    {
        scanState.rootingResults = rootingResults;
        return rootingResults;
    }

}
