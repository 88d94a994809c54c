/*
 * Stateless consumer that casts each accepted value to Throwable and passes it to
 * MethodChannelHandler.forwardThrowable.
 */
package app.channel.handlers;

import com.weldano.initial.channel.MethodChannelHandler;
import io.reactivex.functions.Consumer;

public final class MethodErrorLogger implements Consumer {
  /**
   * It holds no fields, so a single shared instance serves every use.
   */
  public static final MethodErrorLogger INSTANCE = new MethodErrorLogger();

  @Override
  public final void accept(final Object error) {
    MethodChannelHandler.forwardThrowable((Throwable) error);
  }
}
