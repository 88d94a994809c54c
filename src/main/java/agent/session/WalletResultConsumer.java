/*
 * RxJava consumer that binds an ActionStore; each StateEvent it receives is passed, together with
 * that store, to ActionStore.forwardStoreSubscribe.
 */
package agent.session;

/**
 * Consumer of state events that forwards to ActionStore.forwardStoreSubscribe.
 */
public final class WalletResultConsumer implements io.reactivex.functions.Consumer<StateEvent> {
  public final ActionStore agent;

  public WalletResultConsumer(ActionStore agent) {
    this.agent = agent;
  }

  @Override
  public final void accept(StateEvent state) {
    ActionStore.forwardStoreSubscribe(this.agent, state);
  }
}
