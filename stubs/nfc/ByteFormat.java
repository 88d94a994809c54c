// Stand-in for the NFC APDU library's formatting helpers: ints as 8 hex digits, bytes as hex.
package nfc;

public class ByteFormat {
    public static String formatInt(int value) { return String.format("%08X", value); }

    public static String formatBytes(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02X", b));
        return out.toString();
    }

    public static String dump(byte[] bytes) { return bytes == null ? "null" : formatBytes(bytes); }
}
