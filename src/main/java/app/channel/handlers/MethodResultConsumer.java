/*
 * Stateless consumer that casts each accepted value to ActionOutcome and passes it to
 * MethodChannelHandler.forwardChannelState.
 */
package app.channel.handlers;

import com.weldano.initial.channel.MethodChannelHandler;

import app.wallet.main.session.ActionOutcome;
import io.reactivex.functions.Consumer;

public final class MethodResultConsumer implements Consumer {
  public static final MethodResultConsumer INSTANCE = new MethodResultConsumer();

  @Override
  public final void accept(final Object outcome) {
    // Any other type throws ClassCastException here.
    MethodChannelHandler.forwardChannelState((ActionOutcome) outcome);
  }
}
