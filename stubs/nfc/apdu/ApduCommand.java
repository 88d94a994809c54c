// Stand-in for the NFC APDU library's command: the header bytes of an APDU (CLA INS P1 P2).
package nfc.apdu;

import nfc.ByteFormat;

public class ApduCommand {
    private final byte[] apdu;

    public ApduCommand(byte[] apdu, int respLength) {
        this.apdu = apdu;
    }

    public byte[] getIns() { return new byte[] {apdu[1]}; }

    public byte[] getP1() { return new byte[] {apdu[2]}; }

    public byte[] getP2() { return new byte[] {apdu[3]}; }

    @Override
    public String toString() { return ByteFormat.formatBytes(apdu); }
}
