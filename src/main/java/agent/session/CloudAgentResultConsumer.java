/*
 * Success counterpart that holds the same request and handler pair. When the RxJava source emits
 * its Boolean, it passes the request, the handler and that value, in that order, to
 * routeStartCloudAgent.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Consumer of Boolean that forwards the result of startCloudAgent to SsiActionHandler.
 */
public final class CloudAgentResultConsumer implements Consumer<Boolean> {
  public final Action.StartCloudAgentInit request;
  public final SsiActionHandler session;

  public CloudAgentResultConsumer(Action.StartCloudAgentInit request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(Boolean result) {
    SsiActionHandler.routeStartCloudAgent(this.request, this.session, result);
  }
}
