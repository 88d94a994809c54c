package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Consumer that routes the reply token of saving user data to the session.
 */
public final class UserDataSaveConsumer implements Consumer<String> {
  public final SsiActionHandler session;
  public final Action.RequestUserDataSave request;

  public UserDataSaveConsumer(SsiActionHandler session, Action.RequestUserDataSave request) {
    this.session = session;
    this.request = request;
  }

  @Override
  public final void accept(String token) {
    // Session precedes request here; the token string is forwarded without checks, so null or
    // empty values pass through.
    SsiActionHandler.routeSaveUserDataReply(this.session, this.request, token);
  }
}
