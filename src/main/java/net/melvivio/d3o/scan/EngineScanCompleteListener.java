/*
 * When an EngineScanThread finishes, clears the shared version-pending flag and stores the
 * thread's result as the server version response, both through static BEngineHelper calls.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class EngineScanCompleteListener implements ThreadCompleteListener<EngineScanThread>
{
    public final BEngineHelper helper;

    public EngineScanCompleteListener(BEngineHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void notifyOfThreadComplete(EngineScanThread engineScanThread){
        BEngineHelper.setVersionPending(false);
        BEngineHelper.setServerVersionResponse(engineScanThread.getResult());
    }
}
