/*
 * Keeps one process-wide ServiceCallback in a static field, which other classes read before
 * handing work to it, and provides a character decoder for strings.
 */
package net.melvivio.droidx3.moduleinterface;

public class ServiceCallbackController {

    private static ServiceCallback mServiceCallback = null;

    public ServiceCallbackController() {

    }

    public static ServiceCallback getServiceCallback() {
        return mServiceCallback;
    }

    public static void setServiceCallback(ServiceCallback temp) {
        mServiceCallback = temp;
    }

    /**
     * The last character is XORed with 0x74, the one before it with 0x09, and so on. XOR undoes
     * itself, so applying this twice returns the input. A non-String argument throws
     * ClassCastException.
     */
    public static String xorDecode(Object e) {
        final String str = (String) e;
        int str_len = str.length();
        final char res[] = new char[str_len];
        // XOR from the last character backwards, alternating 0x74 and 0x09
        for (int i=str_len-1,j=0; i>=0; i--,j++){
            res[i] = (char)(str.charAt(i) ^ (j % 2 == 0 ? 0x74 : 0x09));
        }
        return new String(res);
    }
}
