package app.channel.handlers;

import com.weldano.initial.channel.MethodChannelHandler;

public final class MethodErrorLogger implements h.c.r.d_2 {
  /**
   * Holds no state, so one shared instance handles every error.
   */
  public static final MethodErrorLogger INSTANCE = new MethodErrorLogger();

  @Override
  public final void accept(final Object error) {
    MethodChannelHandler.forwardThrowable((Throwable) error);
  }
}
