package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.functions.Function;

/**
 * Function for the action status stream that forwards to ActionStore.forwardStoreMap.
 */
public final class ActionStatusMapper implements Function<Action, Object> {
  public final ActionStore agent;

  public ActionStatusMapper(ActionStore agent) {
    this.agent = agent;
  }

  @Override
  public final Object apply(Action action) {
    // forwardStoreMap is static, so the dispatcher captured at construction is passed in
    // explicitly.
    return ActionStore.forwardStoreMap(this.agent, action);
  }
}
