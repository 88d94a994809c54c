/*
 * Captures the cloud-agent init request and the handler when constructed. On an RxJava error
 * signal it passes both, with the Throwable, to routeStartCloudError, so the error path still has
 * the request that failed.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Error consumer for startCloudAgentInit that routes the error to routeStartCloudError.
 */
public final class CloudAgentInitFailureHandler implements Consumer<Throwable> {
  public final Action.StartCloudAgentInit request;
  public final SsiActionHandler session;

  public CloudAgentInitFailureHandler(Action.StartCloudAgentInit request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(Throwable error) {
    SsiActionHandler.routeStartCloudError(this.request, this.session, error);
  }
}
