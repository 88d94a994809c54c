/*
 * Handles uncaught exceptions for the engine helper. It logs the method name of every stack frame
 * and checks whether any frame matches one specific method name. If no frame matches, it builds a
 * ScanState with state -1 and result code 11 and posts it through BEngineHelper.postTask. If a
 * frame matches, it does nothing further.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.provide.Const;

public class EngineCrashHandler implements Thread.UncaughtExceptionHandler
{
    public final BEngineHelper helper;

    public EngineCrashHandler(BEngineHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e)
    {
        boolean versionFlag = false;
        StackTraceElement[] stackTrace = e.getStackTrace();
        int length = stackTrace.length;
        // The loop does not stop at a match, so every frame is logged.
        for (int index = 0; index < length; ++index) {
            StackTraceElement e1 = stackTrace[index];
            DXLog.LOGD(ServiceCallbackController.xorDecode(""), (new StringBuilder()).insert(0, Const.xorDecode("")).append(e1.getMethodName()).toString());
            if(e1.getMethodName().equals(ServiceCallbackController.xorDecode("")))
            {
                versionFlag = true;
            }
        }
        if(!versionFlag)
        {
            ScanState scanState = new ScanState(helper);
            ScanState.setState(scanState, -1);
            ScanState.setResultCode(scanState, 11);
            BEngineHelper.postTask(helper, scanState);
        }
    }
}
