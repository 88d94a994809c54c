/*
 * Runs engine jobs chosen by an integer code on the AsyncTask background thread, using static
 * accessors of the service it was given.
 */
package net.melvivio.d3o.messaging;

import android.os.AsyncTask;

import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;

// Service jobs off the main thread: 144 loads the engine, 8 takes its init result (action, result code)
@SuppressWarnings("deprecation")
public class ActionTask extends AsyncTask<Integer, Void, Void> {
    private final DroidXLibraryService service;

    public ActionTask(DroidXLibraryService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        EngineScanObserver monitor = DroidXLibraryService.getScanMonitor(service);
        // params[0] picks the job; any other code does nothing and returns.
        switch (params[0]) {
            case 144:
                // A missing monitor skips registration without an error.
                if (monitor != null) {
                    monitor.register();
                }
                break;
            case 8:
                // The service is marked active only when a second value exists and is 0; a call
                // with only the code counts as inactive.
                DroidXLibraryService.setActive(service, params.length > 1 && params[1] == 0);
                break;
            default:
                break;
        }
        return null;
    }
}
