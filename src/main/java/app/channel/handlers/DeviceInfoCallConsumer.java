/*
 * Consumer that passes the captured Flutter MethodCall and Result, together with each accepted
 * value, to DeviceInfoChannelHandler.forwardGoogleIdSuccess.
 */
package app.channel.handlers;

import com.weldano.initial.channel.DeviceInfoChannelHandler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.functions.Consumer;

public final class DeviceInfoCallConsumer implements Consumer {
  public final MethodCall call;
  public final MethodChannel.Result result;
  public DeviceInfoCallConsumer(final MethodCall call, final MethodChannel.Result result) {
    this.call = call;
    this.result = result;
  }

  @Override
  public final void accept(final Object idInfo) {
    // The value is cast to AdvertisingIdClient.Info, so any other type throws ClassCastException
    // here. The call and result are the ones given to the constructor, so every accept reuses the
    // same pair.
    DeviceInfoChannelHandler.forwardGoogleIdSuccess(
        this.call,
        this.result,
        (com.google.android.gms.ads.identifier.AdvertisingIdClient.Info) idInfo
    );
  }
}
