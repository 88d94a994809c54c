/*
 * Routes each value passed to a(Object) into CameraMethodChannelHandler.onTakePictureResult,
 * together with the handler held in the final field.
 */
package app.channel.handlers;

import com.weldano.initial.channel.CameraMethodChannelHandler;

public final class CameraResetConsumer implements c.a.o.b_2 {
  public final CameraMethodChannelHandler handler;
  public CameraResetConsumer(final CameraMethodChannelHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void a(final Object activityResult) {
    // Any value that is not a c.a.o.a makes the cast throw ClassCastException.
    CameraMethodChannelHandler.onTakePictureResult(this.handler, (c.a.o.a) activityResult);
  }
}
