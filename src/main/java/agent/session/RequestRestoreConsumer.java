/*
 * java.util.function.Consumer used in the restore flow. It holds the restore request and a
 * Single's emitter, and passes both with the Boolean outcome to routeRestoreAccepted, so that
 * method receives the emitter along with the result.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.SingleEmitter;

import java.util.function.Consumer;

/**
 * Consumer that routes the restore result and emitter to routeRestoreAccepted.
 */
public final class RequestRestoreConsumer implements Consumer<Boolean> {
  public final Action.RequestRestore request;
  public final SingleEmitter emitter;

  public RequestRestoreConsumer(Action.RequestRestore request, SingleEmitter emitter) {
    this.request = request;
    this.emitter = emitter;
  }

  @Override
  public final void accept(Boolean success) {
    SsiActionHandler.routeRestoreAccepted(this.request, this.emitter, success);
  }
}
