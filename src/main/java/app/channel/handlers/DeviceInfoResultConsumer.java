/*
 * Consumer that hands each accepted value, cast to j.l_2, to
 * DeviceInfoChannelHandler.forwardCreateKeystoreAccessTokenStatus along with the Result captured
 * at construction.
 */
package app.channel.handlers;

import com.weldano.initial.channel.DeviceInfoChannelHandler;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.functions.Consumer;

public final class DeviceInfoResultConsumer implements Consumer {
  public final MethodChannel.Result result;
  public DeviceInfoResultConsumer(final MethodChannel.Result result) {
    this.result = result;
  }

  @Override
  public final void accept(final Object status) {
    // The cast throws ClassCastException for any other type. The same Result is reused on every
    // accept.
    DeviceInfoChannelHandler.forwardCreateKeystoreAccessTokenStatus(
        this.result,
        (j.l_2) status
    );
  }
}
