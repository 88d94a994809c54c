package net.melvivio.droidx3.common;

import java.util.HashMap;

import net.melvivio.droidx3.engine.ScanResult;

/**
 * Process-wide settings and scan results held in static fields with setters and getters. Market
 * maps an installer package or a numeric id to a known store. The malware stores group ScanResults
 * by a type number and then by target path; the synchronized methods create them lazily and fill
 * them. NotificationActionIntentService reads types 3 and 4 and removes entries from the map it
 * gets back.
 */
public class GlobalValues {
    public enum Market {
        GOOGLE(1, "com.android.vending"),
        ONE_STORE(30, "com.skt.skaf.A000Z00040");

        private final int value;
        private final String installer;

        Market(int value, String installer) {
            this.value = value;
            this.installer = installer;
        }

        /**
         * The stored installer is the receiver of equals, so a null argument returns null instead
         * of throwing; unknown packages also return null.
         */
        public static Market findBy(String installerPackage) {
            for (Market m : values()) {
                if (m.installer.equals(installerPackage)) return m;
            }
            return null;
        }

        /**
         * GOOGLE is 1 and ONE_STORE is 30; any other value returns null.
         */
        public static Market findBy(int value) {
            for (Market m : values()) {
                if (m.value == value) return m;
            }
            return null;
        }
    }

    /**
     * All settings start as zero, false or empty until a setter runs.
     */
    private static int fastscanMode = 0;
    private static boolean sdCardMountReceiverOption = false;
    private static boolean packageInstallReceiverOption = false;
    private static boolean filteringScanMode = false;
    private static int filteringScanValue = 0;
    private static boolean introView = false;
    private static boolean dxLogView = false;
    private static boolean useStorage = false;
    private static int updateMaxTime = 0;
    private static boolean bDefaultRemoveDialogMode = false;
    /**
     * The version strings start empty, not null.
     */
    private static String installedPatternVersion = "";
    private static String embeddedPatternVersion = "";
    private static String engineVersion = "";
    private static int detailScanOption = 0;
    private static int updateResult = 0;
    private static boolean puaSearch = false;
    private static boolean needToRecovery = false;
    private static String customerLogValue = null;
    /**
     * Outer key is the result type and inner key is the target path. Callers get the live inner
     * map, so their changes are seen by all later calls.
     */
    private static final HashMap<Integer, HashMap<String, ScanResult>> malwareStores = new HashMap<>();

    public static void setFastscanMode(int mode) { fastscanMode = mode; }
    public static int getFastscanMode() { return fastscanMode; }
    public static void setSDCardMountReceiverOption(boolean flag) { sdCardMountReceiverOption = flag; }
    public static boolean getSDCardMountReceiverOption() { return sdCardMountReceiverOption; }
    public static void setPackageInstallReceiverOption(boolean flag) { packageInstallReceiverOption = flag; }
    public static boolean getPackageInstallReceiverOption() { return packageInstallReceiverOption; }
    public static void setFileteringScanMode(boolean flag) { filteringScanMode = flag; }
    public static boolean getFilteringScanMode() { return filteringScanMode; }
    public static void setFilteringScanValue(int value) { filteringScanValue = value; }
    public static int getFilteringScanValue() { return filteringScanValue; }
    public static void setIntroView(boolean flag) { introView = flag; }
    public static void setDXLogView(boolean flag) { dxLogView = flag; }
    public static boolean getDXLogView() { return dxLogView; }
    public static void setUseStorage(boolean flag) { useStorage = flag; }
    public static boolean getUseStorage() { return useStorage; }
    public static void setUpdateMaxTime(int time) { updateMaxTime = time; }
    public static int getUpdateMaxTime() { return updateMaxTime; }
    public static void setbDefaultRemoveDialogMode(boolean flag) { bDefaultRemoveDialogMode = flag; }
    public static boolean isbDefaultRemoveDialogMode() { return bDefaultRemoveDialogMode; }
    public static String getInstalledPatternVersion() { return installedPatternVersion; }
    public static void setInstalledPatternVersion(String v) { installedPatternVersion = v; }
    public static String getEmbeddedPatternVersion() { return embeddedPatternVersion; }
    public static void setEmbeddedPatternVersion(String v) { embeddedPatternVersion = v; }
    public static String getEngineVersion() { return engineVersion; }
    public static void setEngineVersion(String v) { engineVersion = v; }
    public static int getDetailScanOption() { return detailScanOption; }
    public static int getUpdateResult() { return updateResult; }
    public static void setUpdateResult(int result) { updateResult = result; }
    /**
     * Resets the update result to 0, the same as setUpdateResult(0).
     */
    public static void initUpdateCheck() { updateResult = 0; }
    public static boolean getPUASearch() { return puaSearch; }
    public static boolean isNeedToRecovery() { return needToRecovery; }
    public static void setNeedToRecovery(boolean flag) { needToRecovery = flag; }
    public static String getCustomerLogValue() { return customerLogValue; }

    /**
     * Replaces the store for the type with a new empty map and drops every earlier result of that
     * type.
     */
    public static synchronized void initMalwareStore(int type) { malwareStores.put(type, new HashMap<>()); }

    /**
     * Never returns null. For example, type 3 with no earlier init gets a new empty map, which is
     * stored so that later calls share it.
     */
    public static synchronized HashMap<String, ScanResult> getMalwareStore(int type) {
        HashMap<String, ScanResult> store = malwareStores.get(type);
        if (store == null) {
            store = new HashMap<>();
            malwareStores.put(type, store);
        }
        return store;
    }

    public static synchronized void setMalwareStore(ScanResult result, int type) {
        // Keyed by target path, so a second result with the same path replaces the first.
        getMalwareStore(type).put(result.getTargetPath(), result);
    }
}
