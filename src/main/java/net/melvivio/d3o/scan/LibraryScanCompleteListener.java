/*
 * When a LibraryScanThread finishes, clears the shared waiting-for-pattern flag and stores the
 * thread's result as the server pattern version, through static BEngineLibraryHelper calls.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class LibraryScanCompleteListener implements ThreadCompleteListener<LibraryScanThread>
{
    public final BEngineLibraryHelper helper;

    public LibraryScanCompleteListener(BEngineLibraryHelper helper){
        this.helper = helper;
    }

    @Override
    public void notifyOfThreadComplete(LibraryScanThread libraryScanThread) {
        BEngineLibraryHelper.setWaitingForPattern(false);
        BEngineLibraryHelper.setServerPatternVersion(libraryScanThread.getResult());
    }
}
