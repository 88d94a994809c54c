/*
 * RxJava Consumer of Void that holds a list of strings and, on each call, passes that list and the
 * argument, which can only be null, to routeAddTrue.
 */
package agent.session;

import io.reactivex.functions.Consumer;
import java.util.List;

/**
 * Consumer that routes the captured list to SsiActionHandler.routeAddTrue.
 */
public final class VoidListConsumer implements Consumer<Void> {
  public final List<String> list;

  public VoidListConsumer(List<String> list) {
    this.list = list;
  }

  @Override
  public final void accept(Void unused) {
    SsiActionHandler.routeAddTrue(this.list, unused);
  }
}
