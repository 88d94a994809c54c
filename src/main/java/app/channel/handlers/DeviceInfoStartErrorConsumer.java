/*
 * Consumer that casts each accepted value to Throwable and forwards it with the stored Result to
 * DeviceInfoChannelHandler.forwardAvailableKeystoreError.
 */
package app.channel.handlers;

import com.weldano.initial.channel.DeviceInfoChannelHandler;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.functions.Consumer;

public final class DeviceInfoStartErrorConsumer implements Consumer {
  public final MethodChannel.Result result;
  public DeviceInfoStartErrorConsumer(final MethodChannel.Result result) {
    this.result = result;
  }

  @Override
  public final void accept(final Object error) {
    // A value that is not a Throwable throws ClassCastException before the forward happens.
    DeviceInfoChannelHandler.forwardAvailableKeystoreError(this.result, (Throwable) error);
  }
}
