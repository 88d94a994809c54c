/*
 * Wraps one call on the platform plugin callback in a Runnable, so it can be posted and run later
 * with the integer mode fixed at construction.
 */
package h.platformview.callbacks;

import io.flutter.plugin.platform.PlatformPlugin$2;

public final class PlatformPluginModeRunnable implements Runnable {
    public final
    PlatformPlugin$2 plugin;
    public final
    int mode;

    public PlatformPluginModeRunnable(PlatformPlugin$2 plugin, int mode) {
        this.plugin = plugin;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The mode passed is the one captured in the constructor; the field is final, so nothing
        // can change it before run executes.
        plugin.b(this.mode);
    }
}
