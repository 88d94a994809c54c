/*
 * Runnable that holds a DroidXLibraryManager and, when run on a thread or executor, calls
 * DroidXLibraryManager.triggerShowNotification on it.
 */
package net.melvivio.d3o.messaging;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class LibraryRefreshTask implements Runnable {
    public final DroidXLibraryManager manager;
    public LibraryRefreshTask(DroidXLibraryManager m) {
        manager = m;
    }

    @Override
    public void run() {
        DroidXLibraryManager.triggerShowNotification(manager);
    }
}
