package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Error consumer that routes a failed credential propose request to
 * SsiActionHandler.routeCredentialProposeError with original request and session.
 */
public final class CredentialProposeFailureHandler implements Consumer<Throwable> {
  public final Action.GetCredentialPropose request;
  public final SsiActionHandler session;

  public CredentialProposeFailureHandler(Action.GetCredentialPropose request, SsiActionHandler session) {
    this.request = request;
    this.session = session;
  }

  @Override
  public final void accept(Throwable error) {
    // Request comes before session here, the reverse of CredentialProposeSuccessHandler; keep each
    // call matching its routing method.
    SsiActionHandler.routeCredentialProposeError(this.request, this.session, error);
  }
}
