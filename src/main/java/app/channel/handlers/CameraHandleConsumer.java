/*
 * Forwards each value given to a(Object) to
 * CameraMethodChannelHandler.onAlienRegistrationCardBackResult, paired with the handler captured
 * at construction.
 */
package app.channel.handlers;

import com.weldano.initial.channel.CameraMethodChannelHandler;

public final class CameraHandleConsumer implements c.a.o.b_2 {
  public final CameraMethodChannelHandler handler;
  public CameraHandleConsumer(final CameraMethodChannelHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void a(final Object activityResult) {
    // The value must be a c.a.o.a instance, or the cast throws ClassCastException.
    CameraMethodChannelHandler.onAlienRegistrationCardBackResult(this.handler, (c.a.o.a) activityResult);
  }
}
