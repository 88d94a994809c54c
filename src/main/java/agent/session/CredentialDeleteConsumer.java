/*
 * Binds a handler, a name and the credential-delete request. On the Boolean completion signal it
 * passes all three plus that flag to routeCredentialDeleted; a null Boolean is passed on unchanged
 * because no unboxing happens here.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Consumer;

/**
 * Consumer of Boolean that forwards the credential-delete result back to
 * {@link SsiActionHandler#routeCredentialDeleted}.
 */
public final class CredentialDeleteConsumer implements Consumer<Boolean> {
  public final SsiActionHandler session;
  public final String name;
  public final Action.RequestCredentialDelete request;

  public CredentialDeleteConsumer(SsiActionHandler session, String name, Action.RequestCredentialDelete request) {
    this.session = session;
    this.name = name;
    this.request = request;
  }

  @Override
  public final void accept(Boolean completed) {
    SsiActionHandler.routeCredentialDeleted(this.session, this.name, this.request, completed);
  }
}
