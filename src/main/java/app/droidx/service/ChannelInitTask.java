/*
 * Runnable bound to one DroidXServiceManager; run calls DroidXServiceManager.runRestartService
 * with it whenever it is executed.
 */
package app.droidx.service;

public final class ChannelInitTask implements Runnable {

    public final DroidXServiceManager helper;

    public ChannelInitTask(DroidXServiceManager helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        DroidXServiceManager.runRestartService(this.helper);
    }
}
