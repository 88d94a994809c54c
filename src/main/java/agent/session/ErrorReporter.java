/*
 * Stateless RxJava error consumer whose one shared INSTANCE hands every Throwable to
 * ActionStore.forwardMessageError.
 */
package agent.session;

/**
 * Error consumer that forwards to ActionStore.forwardMessageError.
 */
public final class ErrorReporter implements io.reactivex.functions.Consumer<Throwable> {
  public static final ErrorReporter INSTANCE = new ErrorReporter();

  @Override
  public final void accept(Throwable error) {
    ActionStore.forwardMessageError(error);
  }
}
