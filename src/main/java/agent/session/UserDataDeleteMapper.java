/*
 * RxJava Function in the user-data delete flow that binds the handler and the request. It maps
 * each list of record strings to routeDeleteAllRecords's result for the handler, the request and
 * that list.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Function that routes the user-data records to routeDeleteAllRecords.
 */
public final class UserDataDeleteMapper implements Function<List<String>, Object> {
  public final SsiActionHandler session;
  public final Action.RequestUserDataDelete request;

  public UserDataDeleteMapper(SsiActionHandler session, Action.RequestUserDataDelete request) {
    this.session = session;
    this.request = request;
  }

  @Override
  public final Object apply(List<String> records) {
    return SsiActionHandler.routeDeleteAllRecords(this.session, this.request, records);
  }
}
