package net.melvivio.d3o.messaging;

/**
 * Holds a static flag and the event callback
 */
public class ScanSettings {

    private static boolean enabled;
    private static EventCallback callback;

    public static void setEnabled(boolean enabled) {
        ScanSettings.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * set event callback
     */
    public static void setCallback(EventCallback callback) {
        ScanSettings.callback = callback;
    }

    /**
     * get event callback (can be null)
     *
     * @return EventCallback
     */
    public static EventCallback getCallback() {
        return ScanSettings.callback;
    }
}
