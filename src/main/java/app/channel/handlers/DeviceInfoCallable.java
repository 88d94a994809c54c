/*
 * Delays DeviceInfoChannelHandler.getGoogleIdClient until call() runs, not at construction, and
 * returns whatever it yields for the stored handler.
 */
package app.channel.handlers;

import com.weldano.initial.channel.DeviceInfoChannelHandler;

import java.util.concurrent.Callable;

public final class DeviceInfoCallable implements Callable {
  public final DeviceInfoChannelHandler handler;
  public DeviceInfoCallable(final DeviceInfoChannelHandler handler) {
    this.handler = handler;
  }

  @Override
  public final Object call() {
    // Unchecked exceptions from getGoogleIdClient propagate to whoever invoked call().
    return DeviceInfoChannelHandler.getGoogleIdClient(this.handler);
  }
}
