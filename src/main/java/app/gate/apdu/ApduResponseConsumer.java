/*
 * Consumer holding an InitialGateApduService and a command byte array; each response byte array
 * goes to handleResponse together with both, keeping the response paired with the captured
 * command.
 */
package app.gate.apdu;

import com.weldano.initial.service.gate.InitialGateApduService;

import java.util.function.Consumer;

public final class ApduResponseConsumer implements Consumer {

    public final InitialGateApduService service;
    public final byte[] command;

    public ApduResponseConsumer(InitialGateApduService service, byte[] command) {
        this.service = service;
        // Only the array reference is stored, so changes the caller makes to it after construction
        // are seen when accept runs.
        this.command = command;
    }

    @Override
    public final void accept(Object response) {
        InitialGateApduService.handleResponse(this.service, this.command, (byte[]) response);
    }
}
