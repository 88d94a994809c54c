/*
 * Names one command kind by passing the raw APDU and code to ApduCommand.
 */
package apdu.command;

import nfc.apdu.ApduCommand;

public class WriteCommand extends ApduCommand {

    public WriteCommand(byte[] commandApdu, int resultCode) {
        super(commandApdu, resultCode);
    }
}
