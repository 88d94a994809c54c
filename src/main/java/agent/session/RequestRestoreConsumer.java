package agent.session;

import com.weldano.initial.common.Action;

import java.util.function.Consumer;

/**
 * Consumer that routes the restore result and emitter to routeRestoreAccepted.
 */
public final class RequestRestoreConsumer implements Consumer<Boolean> {
  public final Action.RequestRestore request;
  public final h.c.k_2 emitter;

  public RequestRestoreConsumer(Action.RequestRestore request, h.c.k_2 emitter) {
    this.request = request;
    this.emitter = emitter;
  }

  @Override
  public final void accept(Boolean success) {
    // The emitter captured at construction is handed over with the result; this class never
    // signals the emitter itself.
    SsiActionHandler.routeRestoreAccepted(this.request, this.emitter, success);
  }
}
