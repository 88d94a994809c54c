/*
 * Runnable bound to one DroidXServiceManager; run calls DroidXServiceManager.runStartService with
 * it, so the call can be queued and executed later.
 */
package app.droidx.service;

public final class ChannelCleanupTask implements Runnable {

    public final DroidXServiceManager helper;

    public ChannelCleanupTask(DroidXServiceManager helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        DroidXServiceManager.runStartService(this.helper);
    }
}
