/*
 * Consumer that converts each accepted value to Throwable and forwards it with the captured Result
 * to DeviceInfoChannelHandler.forwardCreateKeystoreAccessTokenError.
 */
package app.channel.handlers;

import com.weldano.initial.channel.DeviceInfoChannelHandler;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.functions.Consumer;

public final class DeviceInfoResetErrorConsumer implements Consumer {
  public final MethodChannel.Result result;
  public DeviceInfoResetErrorConsumer(final MethodChannel.Result result) {
    this.result = result;
  }

  @Override
  public final void accept(final Object error) {
    // A non-Throwable argument makes the cast throw ClassCastException, so the static method is
    // never reached.
    DeviceInfoChannelHandler.forwardCreateKeystoreAccessTokenError(this.result, (Throwable) error);
  }
}
