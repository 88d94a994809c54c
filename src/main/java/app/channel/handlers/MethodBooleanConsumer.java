/*
 * Consumer that casts each accepted value to Boolean and forwards it with the captured Result to
 * MethodChannelHandler.forwardInitSuccess.
 */
package app.channel.handlers;

import com.weldano.initial.channel.MethodChannelHandler;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.functions.Consumer;

public final class MethodBooleanConsumer implements Consumer {
  public final MethodChannel.Result result;
  public MethodBooleanConsumer(final MethodChannel.Result result) {
    this.result = result;
  }

  @Override
  public final void accept(final Object initialized) {
    // The cast throws ClassCastException for non-Boolean values. A null is passed on as a null
    // Boolean, with no unboxing here.
    MethodChannelHandler.forwardInitSuccess(this.result, (Boolean) initialized);
  }
}
