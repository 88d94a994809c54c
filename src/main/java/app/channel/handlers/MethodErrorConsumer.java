/*
 * Consumer that forwards each accepted value, cast to Throwable, with the stored Result to
 * MethodChannelHandler.forwardInitFailure.
 */
package app.channel.handlers;

import com.weldano.initial.channel.MethodChannelHandler;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.functions.Consumer;

public final class MethodErrorConsumer implements Consumer {
  public final MethodChannel.Result result;
  public MethodErrorConsumer(final MethodChannel.Result result) {
    this.result = result;
  }

  @Override
  public final void accept(final Object error) {
    // A value that is not a Throwable makes the cast throw ClassCastException before the failure
    // is forwarded.
    MethodChannelHandler.forwardInitFailure(this.result, (Throwable) error);
  }
}
