/*
 * Function bound to one InitialGateApduService; it casts each error to Throwable and returns
 * InitialGateApduService.mapApduError applied to that service and the error.
 */
package app.gate.apdu;

import com.weldano.initial.service.gate.InitialGateApduService;

import java.util.function.Function;

public final class ApduErrorMapper implements Function {

    public final InitialGateApduService service;

    public ApduErrorMapper(InitialGateApduService service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object error) {
        return InitialGateApduService.mapApduError(this.service, (Throwable) error);
    }
}
