/*
 * Worker thread that gets the remote version for its scan path through BEngineLibraryHelper. It
 * then calls its listener on this same thread. getResult returns null until run has stored the
 * value, and a null listener throws only after the fetch.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class LibraryScanThread extends Thread
{
    public String scanPath;
    public ThreadCompleteListener<LibraryScanThread> listener;
    private String result;


    public LibraryScanThread(String scanPath, ThreadCompleteListener<LibraryScanThread> libraryScanThreadThreadCompleteListener){
        result = null;
        this.scanPath = scanPath;
        this.listener = libraryScanThreadThreadCompleteListener;
    }

    public String getResult() {
        return result;
    }

    @Override
    public void run()
    {
        result = BEngineLibraryHelper.getRemoteVersion(scanPath);
        listener.notifyOfThreadComplete(this);
    }
}
