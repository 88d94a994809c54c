package agent.session;

import com.weldano.initial.common.Action;

/**
 * Function for the actions stream that forwards to ActionDispatcher.forwardMessageMap.
 */
public final class ActionMapper implements h.c.r.e_2<Action, Object> {
  public final ActionDispatcher agent;

  public ActionMapper(ActionDispatcher agent) {
    this.agent = agent;
  }

  @Override
  public final Object apply(Action action) {
    // forwardMessageMap is static, so the dispatcher captured at construction is passed in
    // explicitly.
    return ActionDispatcher.forwardMessageMap(this.agent, action);
  }
}
