/*
 * RxJava consumer that binds an ActionStore; each StateEvent it receives is passed, together with
 * that store, to ActionStore.forwardMessageSubscribe.
 */
package agent.session;

/**
 * Consumer of state events that forwards to ActionStore.forwardMessageSubscribe.
 */
public final class WalletStateConsumer implements io.reactivex.functions.Consumer<StateEvent> {
  public final ActionStore agent;

  public WalletStateConsumer(ActionStore agent) {
    this.agent = agent;
  }

  @Override
  public final void accept(StateEvent state) {
    ActionStore.forwardMessageSubscribe(this.agent, state);
  }
}
