package app.channel.handlers;

import com.weldano.initial.channel.MethodChannelHandler;

import app.wallet.main.session.ActionOutcome;

public final class MethodResultConsumer implements h.c.r.d_2 {
  /**
   * Captures nothing, so a single shared instance is reused.
   */
  public static final MethodResultConsumer INSTANCE = new MethodResultConsumer();

  @Override
  public final void accept(final Object outcome) {
    MethodChannelHandler.forwardChannelState((ActionOutcome) outcome);
  }
}
