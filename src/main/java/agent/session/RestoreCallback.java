/*
 * Turns a one-argument callback into a call to SsiActionHandler.routeRestoreFileReady, passing
 * along the handler, file, name, token and restore request captured at construction.
 */
package agent.session;

import com.weldano.initial.common.Action;

import java.io.File;
import java.util.function.Consumer;

public final class RestoreCallback implements Consumer {

    public final SsiActionHandler restorer;
    public final File file;
    public final String name;
    public final String token;
    public final Action.RequestRestore request;

    public RestoreCallback(SsiActionHandler restorer, File file, String name, String token, Action.RequestRestore request) {
        this.restorer = restorer;
        this.file = file;
        this.name = name;
        this.token = token;
        this.request = request;
    }

    @Override
    public final void accept(Object value) {
        // The value is cast to Boolean, so a non-Boolean input throws ClassCastException before
        // routing, while null passes through as null.
        SsiActionHandler.routeRestoreFileReady(this.restorer, this.file, this.name, this.token, this.request, (Boolean) value);
    }
}
