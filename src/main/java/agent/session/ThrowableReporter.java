package agent.session;

/**
 * Error consumer that forwards to ActionStore.forwardStoreError.
 */
public final class ThrowableReporter implements io.reactivex.functions.Consumer<Throwable> {
  /**
   * Holds no state, so this single instance is shared by all callers.
   */
  public static final ThrowableReporter INSTANCE = new ThrowableReporter();

  @Override
  public final void accept(Throwable error) {
    ActionStore.forwardStoreError(error);
  }
}
