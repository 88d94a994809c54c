package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Function;

/**
 * Function for the actions stream that forwards to ActionStore.forwardMessageMap.
 */
public final class ActionMapper implements Function<Action, Object> {
  public final ActionStore agent;

  public ActionMapper(ActionStore agent) {
    this.agent = agent;
  }

  @Override
  public final Object apply(Action action) {
    // forwardMessageMap is static, so the dispatcher captured at construction is passed in
    // explicitly.
    return ActionStore.forwardMessageMap(this.agent, action);
  }
}
