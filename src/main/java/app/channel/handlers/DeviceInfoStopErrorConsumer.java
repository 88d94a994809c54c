/*
 * Consumer that passes each accepted value, cast to Throwable, with the captured Result to
 * DeviceInfoChannelHandler.forwardCheckKeystoreAccessTokenError.
 */
package app.channel.handlers;

import com.weldano.initial.channel.DeviceInfoChannelHandler;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.functions.Consumer;

public final class DeviceInfoStopErrorConsumer implements Consumer {
  public final MethodChannel.Result result;
  public DeviceInfoStopErrorConsumer(final MethodChannel.Result result) {
    this.result = result;
  }

  @Override
  public final void accept(final Object error) {
    // Any argument that is not a Throwable makes this cast throw ClassCastException.
    DeviceInfoChannelHandler.forwardCheckKeystoreAccessTokenError(this.result, (Throwable) error);
  }
}
