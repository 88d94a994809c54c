package agent.session;

/**
 * Consumer of state events that forwards to ActionDispatcher.forwardMessageSubscribe.
 */
public final class WalletStateConsumer implements h.c.r.d_2<StateEvent> {
  public final ActionDispatcher agent;

  public WalletStateConsumer(ActionDispatcher agent) {
    this.agent = agent;
  }

  @Override
  public final void accept(StateEvent state) {
    // Same shape as WalletResultConsumer, but state events go to forwardMessageSubscribe instead.
    ActionDispatcher.forwardMessageSubscribe(this.agent, state);
  }
}
