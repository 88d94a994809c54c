/*
 * Worker thread that fetches the server version for its input through BEngineHelper. It then calls
 * its listener on this same thread. getResult stays null until run has stored the fetch.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class EngineScanThread extends Thread {

    public String input;
    public ThreadCompleteListener<EngineScanThread> listener;
    private String result;

    public EngineScanThread(String input, ThreadCompleteListener<EngineScanThread> listener) {
        this.result = null;
        this.input = input;
        this.listener = listener;
    }

    public String getResult() {
        return this.result;
    }

    @Override
    public void run() {
        this.result = BEngineHelper.fetchServerVersion(this.input);
        // The listener must be non-null, or the fetched result is stored but no one is told.
        this.listener.notifyOfThreadComplete(this);
    }

}
