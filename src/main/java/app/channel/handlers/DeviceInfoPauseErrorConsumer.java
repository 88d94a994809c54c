/*
 * Consumer that casts each accepted value to Throwable and hands it, with the captured Flutter
 * Result, to DeviceInfoChannelHandler.forwardGoogleIdError.
 */
package app.channel.handlers;

import com.weldano.initial.channel.DeviceInfoChannelHandler;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.functions.Consumer;

public final class DeviceInfoPauseErrorConsumer implements Consumer {
  public final MethodChannel.Result result;
  public DeviceInfoPauseErrorConsumer(final MethodChannel.Result result) {
    this.result = result;
  }

  @Override
  public final void accept(final Object error) {
    // A value that is not a Throwable makes the cast throw ClassCastException before the Result is
    // passed on.
    DeviceInfoChannelHandler.forwardGoogleIdError(this.result, (Throwable) error);
  }
}
