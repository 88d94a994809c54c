// Stand-in for the gate vendor's native APDU builder (libS1Pass, absent): it answers with the personal data
// and status 90 00; without a site key it answers 69 85 and reports error -1.
package kr.co.s1.mobilecard.s1mobilecard;

public class JniS1Pass {
    private int error;

    public byte[] makeCommandAPDU(byte[] command, String siteKey, String personData) {
        if (siteKey == null) {
            error = -1;
            return new byte[] {0x69, (byte) 0x85};
        }
        error = 0;
        byte[] data = personData.getBytes();
        byte[] response = java.util.Arrays.copyOf(data, data.length + 2);
        response[data.length] = (byte) 0x90;
        return response;
    }

    public int getError() { return error; }
}
