/*
 * Holds a Flutter MethodChannel result and a message, and hands both to ResultSender.send when
 * run, so the send can be queued on whichever thread runs it.
 */
package flutter.bridge;

import io.flutter.plugin.common.MethodChannel;

public final class ResultReporter implements Runnable {

    public final MethodChannel.Result result;

    public final String message;

    public ResultReporter(MethodChannel.Result result, String message) {
        this.result = result;
        this.message = message;
    }

    @Override
    public final void run() {
        ResultSender.send(result, message);
    }
}
