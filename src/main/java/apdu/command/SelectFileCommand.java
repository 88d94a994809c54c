/*
 * Names one command kind by passing the raw APDU and length to ApduCommand.
 */
package apdu.command;

import nfc.apdu.ApduCommand;

public class SelectFileCommand extends ApduCommand {

    public SelectFileCommand(byte[] commandApdu, int respLength) {
        super(commandApdu, respLength);
    }
}
