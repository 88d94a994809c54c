package agent.session;

import com.weldano.initial.common.Action;

/**
 * Function for the action status stream that forwards to ActionDispatcher.forwardStoreMap.
 */
public final class ActionStatusMapper implements h.c.r.e_2<Action, Object> {
  public final ActionDispatcher agent;

  public ActionStatusMapper(ActionDispatcher agent) {
    this.agent = agent;
  }

  @Override
  public final Object apply(Action action) {
    // forwardStoreMap is static, so the dispatcher captured at construction is passed in
    // explicitly.
    return ActionDispatcher.forwardStoreMap(this.agent, action);
  }
}
