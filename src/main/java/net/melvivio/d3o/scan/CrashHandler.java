/*
 * Uncaught-exception handler that walks the crashing thread's stack, logs each frame's method
 * name, and compares each name with a decoded marker. A match marks the crash as expected.
 * Otherwise it builds a ScanState2 with count -1 and result code 11 and posts it through the
 * stored BEngineLibraryHelper.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final BEngineLibraryHelper helper;

    public CrashHandler(BEngineLibraryHelper sp) {
        helper = sp;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        boolean expected = false;

        StackTraceElement[] elements = throwable.getStackTrace();

        // There is no break, so every frame is still logged after a match is found.
        for (StackTraceElement element : elements) {
            String method = element.getMethodName();

            DXLog.LOGD(ScanResult.decode(""), RootingResult.decode("") + method);

            if (method.equals(ScanResult.decode(""))) {
                expected = true;
            }
        }

        // Only unexpected crashes are reported. For expected ones the method simply returns.
        if (!expected) {
            ScanState2 info = new ScanState2(helper);
            ScanState2.setCount(info, -1);
            ScanState2.setResultCode(info, 11);

            BEngineLibraryHelper.postTaskMessageFor(helper, info);
        }
    }
}
