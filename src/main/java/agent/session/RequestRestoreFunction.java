/*
 * java.util.function.Function step in the restore flow that binds the request, the handler and a
 * name. It maps each Boolean result to whatever routeImportWalletThen returns for the request, the
 * handler, the name and that Boolean.
 */
package agent.session;

import com.weldano.initial.common.Action;

import java.util.function.Function;

/**
 * Function for the restore flow that maps the result through routeImportWalletThen.
 */
public final class RequestRestoreFunction implements Function<Boolean, Object> {
  public final Action.RequestRestore request;
  public final SsiActionHandler session;
  public final String name;

  public RequestRestoreFunction(Action.RequestRestore request, SsiActionHandler session, String name) {
    this.request = request;
    this.session = session;
    this.name = name;
  }

  @Override
  public final Object apply(Boolean exists) {
    return SsiActionHandler.routeImportWalletThen(this.request, this.session, this.name, exists);
  }
}
