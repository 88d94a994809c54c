/*
 * Runnable holding a ManagerServiceConnection. Each run reads the connection's manager field at
 * that moment, not at construction, and triggers its notification.
 */
package net.melvivio.d3o.messaging;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class ReloadTask implements Runnable {
    public final ManagerServiceConnection holder;

    public ReloadTask(ManagerServiceConnection connection) {
        holder = connection;
    }

    @Override
    public void run() {
        DroidXLibraryManager.triggerShowNotification(holder.manager);
    }
}
