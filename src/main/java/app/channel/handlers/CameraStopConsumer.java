/*
 * Hands each value received by a(Object) to CameraMethodChannelHandler.onRecognizeResult with the
 * stored handler.
 */
package app.channel.handlers;

import com.weldano.initial.channel.CameraMethodChannelHandler;

public final class CameraStopConsumer implements c.a.o.b_2 {
  public final CameraMethodChannelHandler handler;
  public CameraStopConsumer(final CameraMethodChannelHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void a(final Object activityResult) {
    // A value of the wrong type makes the cast throw ClassCastException before the static method
    // runs.
    CameraMethodChannelHandler.onRecognizeResult(this.handler, (c.a.o.a) activityResult);
  }
}
