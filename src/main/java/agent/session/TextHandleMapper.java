/*
 * RxJava Function that binds a name, a token string and the handler. It maps each list of strings
 * to routeSaveUserData's result for the name, the token, the handler and that list, in that order.
 */
package agent.session;

import io.reactivex.functions.Function;
import java.util.List;

/**
 * Function that routes the captured data to SsiActionHandler.routeSaveUserData.
 */
public final class TextHandleMapper implements Function<List<String>, Object> {
  public final String name;
  public final String token;
  public final SsiActionHandler session;

  public TextHandleMapper(String name, String token, SsiActionHandler session) {
    this.name = name;
    this.token = token;
    this.session = session;
  }

  @Override
  public final Object apply(List<String> matches) {
    return SsiActionHandler.routeSaveUserData(this.name, this.token, this.session, matches);
  }
}
