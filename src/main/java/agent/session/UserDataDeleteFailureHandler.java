/*
 * Error callback for a user-data delete that keeps the request and a list of strings, but not the
 * handler, and passes both with the Throwable to the static routeUserDataDeleteError. The list
 * reference is stored as given, so later changes to that list are visible here.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Consumer that forwards a failed user-data delete to
 * SsiActionHandler.routeUserDataDeleteError.
 */
public final class UserDataDeleteFailureHandler implements Consumer<Throwable> {
  public final Action.RequestUserDataDelete request;
  public final List<String> accounts;

  public UserDataDeleteFailureHandler(Action.RequestUserDataDelete request, List<String> accounts) {
    this.request = request;
    this.accounts = accounts;
  }

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeUserDataDeleteError(this.request, this.accounts, error);
  }
}
