/*
 * Reports an initialization result: each onEvent call packs action code 8 and the given result
 * into a Bundle under DX_INIT_COMPLETE_RESULT_CODE and hands it to sendBundleToHandlerFor for the
 * held service.
 */
package net.melvivio.d3o.messaging;

import android.os.Bundle;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;

public class InitResultNotifier implements StatusListener
{
    public final DroidXLibraryService service;

    public InitResultNotifier(DroidXLibraryService service) {
        this.service = service;
    }

    @Override
    public void onEvent(int result) {
        Bundle data = new Bundle();
        data.putInt(Constants.DX_ACTION, 8);
        data.putInt(Constants.DX_INIT_COMPLETE_RESULT_CODE, result);
        DroidXLibraryService.sendBundleToHandlerFor(this.service, data);
    }
}
