/*
 * Supplier that defers InitialGateApduService.processCommand for the captured ApduHandler and
 * command bytes until get is called; every get call runs it again and returns the fresh result.
 */
package app.gate.apdu;

import com.weldano.initial.service.gate.ApduHandler;
import com.weldano.initial.service.gate.InitialGateApduService;

import java.util.function.Supplier;

public final class ApduResponseSupplier implements Supplier {

    public final ApduHandler handler;
    public final byte[] command;

    public ApduResponseSupplier(ApduHandler handler, byte[] command) {
        this.handler = handler;
        this.command = command;
    }

    @Override
    public final Object get() {
        return InitialGateApduService.processCommand(this.handler, this.command);
    }
}
