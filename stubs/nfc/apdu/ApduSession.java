// Stand-in for the NFC APDU library's session base: it keeps the current command, site key, personal data and
// mode, and counts the session's steps (each command received is one step).
package nfc.apdu;

import android.content.Context;

public abstract class ApduSession {
    protected byte[] commandApdu;
    protected byte[][] commandConfig = {
            {0x00, (byte) 0xA4, 0x04, 0x00}, {0x00, (byte) 0xB0, 0x00, 0x00}, {0x00, (byte) 0xD6, 0x00, 0x00},
            {0x00, (byte) 0x82, 0x00, 0x00}, {0x00, (byte) 0xCA, 0x00, 0x00}};
    protected int commandIndex = -1;
    protected Object personalInfo;
    protected int mode;
    protected String siteKey;
    protected int errorCode;
    private int commandStep = -1;
    private int sessionStep = -1;

    public ApduSession(Context context) {
    }

    public abstract void parseCommand();

    public void setData(byte[] data, String siteKey, String personalData, int mode) {
        this.commandApdu = data;
        this.siteKey = siteKey;
        this.personalInfo = personalData;
        this.mode = mode;
        sessionStep++;
        parseCommand();
    }

    public void setCommandStep(int step) { commandStep = step; }

    public int getCommandStep() { return commandStep; }

    public void setSessionStep(int step) { sessionStep = step; }

    public int getSessionStep() { return sessionStep; }
}
