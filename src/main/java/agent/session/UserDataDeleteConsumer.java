package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Consumer that routes the completion of a user-data delete back to the session.
 */
public final class UserDataDeleteConsumer implements Consumer<Boolean> {
  public final SsiActionHandler session;
  public final Action.RequestUserDataDelete request;

  public UserDataDeleteConsumer(SsiActionHandler session, Action.RequestUserDataDelete request) {
    this.session = session;
    this.request = request;
  }

  @Override
  public final void accept(Boolean deleted) {
    // Session precedes request here, unlike UserDataDeleteFailureHandler, which holds the accounts
    // list instead of a session.
    SsiActionHandler.routeUserDataDeleted(this.session, this.request, deleted);
  }
}
