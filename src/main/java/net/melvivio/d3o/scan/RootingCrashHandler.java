/*
 * Handles uncaught exceptions for the engine helper in the same way as the engine crash handler,
 * but logs an error line first and posts a ScanState with state -1 and result code 9 when no stack
 * frame has the specific method name.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class RootingCrashHandler implements Thread.UncaughtExceptionHandler
{
    public final BEngineHelper helper;

    public RootingCrashHandler(BEngineHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        DXLog.LOGE(RootingResult.decode(""), ByteStringHelper.xorDecode(""));
        boolean flag = false;
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        // Every frame is logged, because a match only sets the flag and the loop runs on.
        for (int index = 0; index < length; ++index) {
            StackTraceElement e= stackTrace[index];
            DXLog.LOGD(RootingResult.decode(""), (new StringBuilder()).insert(0, ByteStringHelper.xorDecode("")).append(e.getMethodName()).toString());

            if(e.getMethodName().equals(RootingResult.decode("")))
            {
                flag = true;
            }
        }
        if(!flag)
        {
            ScanState scanState = new ScanState(helper);
            ScanState.setState(scanState, -1);
            ScanState.setResultCode(scanState, 9);
            BEngineHelper.postTask(helper, scanState);
        }
    }
}
