// Stand-in for the NFC APDU library's command table: the five commands of a gate session, from the session's
// command headers (SELECT by AID first).
package nfc.apdu;

public class CommandManager {
    private final byte[][] config;

    public CommandManager(byte[][] config) {
        this.config = config;
    }

    public ApduCommand getReqSelectFile() { return new ApduCommand(config[0], 0); }

    public ApduCommand getReqSecond() { return new ApduCommand(config[1], 0); }

    public ApduCommand getReqThird() { return new ApduCommand(config[2], 0); }

    public ApduCommand getReqFourth() { return new ApduCommand(config[3], 0); }

    public ApduCommand getReqFifth() { return new ApduCommand(config[4], 0); }
}
