// Stand-in for the plugin class that ResultReporter hands its result on to: plain, with an empty body.
package flutter.bridge;

import io.flutter.plugin.common.MethodChannel;

public final class ResultSender {
    public static void send(MethodChannel.Result result, String message) {}
}
