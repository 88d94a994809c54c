package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Consumer of Boolean that forwards the backup result to the session's routeBackupDone.
 */
public final class RequestBackupConsumer implements Consumer<Boolean> {
  public final SsiActionHandler session;
  public final Action.RequestBackup request;

  public RequestBackupConsumer(SsiActionHandler session, Action.RequestBackup request) {
    this.session = session;
    this.request = request;
  }

  @Override
  public final void accept(Boolean exists) {
    // The boxed result is forwarded unchecked; session and request come from fields fixed at
    // construction.
    SsiActionHandler.routeBackupDone(session, request, exists);
  }
}
