/*
 * Maps a Throwable to whatever SsiActionHandler.routeCloseAndDelete returns, passing along the
 * restore request, Boolean flag and SingleEmitter fixed at construction.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.SingleEmitter;

import java.util.function.Function;

public final class RestoreErrorMapper implements Function {

    public final Action.RequestRestore request;
    public final Boolean flag;
    public final SingleEmitter callback;

    public RestoreErrorMapper(Action.RequestRestore request, Boolean flag, SingleEmitter callback) {
        this.request = request;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final Object apply(Object error) {
        // Arguments go in the order request, flag, emitter, then the cast error; an input that is
        // not a Throwable throws ClassCastException here.
        return SsiActionHandler.routeCloseAndDelete(this.request, this.flag, this.callback, (Throwable) error);
    }
}
