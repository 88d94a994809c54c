/*
 * Handles uncaught exceptions for the library helper. It logs an error line and then each stack
 * frame's method name. If no frame matches one specific method name, it posts a ScanState2 with
 * count -1 and result code 9 through postTaskMessageFor. An empty stack trace posts straight away.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class LibraryCrashHandler implements Thread.UncaughtExceptionHandler {
    public final BEngineLibraryHelper helper;

    public LibraryCrashHandler(BEngineLibraryHelper helper) {
        this.helper = helper;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        DXLog.LOGE(Util.decode(""), Util.decode(""));
        boolean mPositive = false;
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int count = stackTrace.length;
        int index = 0;
        do {
            // The exit check runs at the top of each pass, so the post happens only after every
            // frame has been logged and checked.
            if (index >= count) {
                if (mPositive) return;
                ScanState2 scanState = new ScanState2(helper);
                ScanState2.setCount(scanState, -1);
                ScanState2.setResultCode(scanState, 9);
                BEngineLibraryHelper.postTaskMessageFor(helper, scanState);
                return;
            }
            StackTraceElement stackTraceElement = stackTrace[index];
            DXLog.LOGD(Util.decode(""), new StringBuilder().insert((int) 0, (String) Util.decode("")).append(stackTraceElement.getMethodName()).toString());
            if (stackTraceElement.getMethodName().equals(Util.decode(""))) mPositive = true;
            index++;
        } while (true);
    }
}
