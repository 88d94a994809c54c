/*
 * Passes each value given to a(Object) to AndroidChannel.handlePermissionResult as a Map, along
 * with the channel stored at construction.
 */
package app.channel.handlers;

import com.weldano.initial.channel.AndroidChannel;

import java.util.Map;

public final class AndroidChannelMapConsumer implements c.a.o.b_2 {
  public final AndroidChannel channel;
  public AndroidChannelMapConsumer(final AndroidChannel channel) {
    this.channel = channel;
  }

  @Override
  public final void a(final Object permissions) {
    // A non-Map argument makes this cast throw ClassCastException before the handler runs.
    AndroidChannel.handlePermissionResult(this.channel, (Map) permissions);
  }
}
