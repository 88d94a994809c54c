/*
 * Consumer that passes each accepted value, cast to j.l_2, with the stored Flutter Result to
 * DeviceInfoChannelHandler.forwardCheckKeystoreAccessTokenStatus.
 */
package app.channel.handlers;

import com.weldano.initial.channel.DeviceInfoChannelHandler;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.functions.Consumer;

public final class DeviceInfoReplyConsumer implements Consumer {
  public final MethodChannel.Result result;
  public DeviceInfoReplyConsumer(final MethodChannel.Result result) {
    this.result = result;
  }

  @Override
  public final void accept(final Object status) {
    // Values of any other type throw ClassCastException here, and a null passes through unchanged.
    DeviceInfoChannelHandler.forwardCheckKeystoreAccessTokenStatus(this.result, (j.l_2) status);
  }
}
