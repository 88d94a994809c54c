/*
 * Runnable that calls MainActivity.forwardAck with the activity and AckStatus fixed at
 * construction, so every run() delivers the same pair.
 */
package app.mainactivity;

import com.skt.ssi.api.AckStatus;
import com.weldano.initial.MainActivity;

public final class AckStatusRunnable implements Runnable {
  public final MainActivity activity;
  public final AckStatus status;
  public AckStatusRunnable(final MainActivity activity, final AckStatus status) {
    this.activity = activity;
    this.status = status;
  }

  @Override
  public final void run() {
    // Status is passed exactly as stored, with no null check here.
    MainActivity.forwardAck(this.activity, this.status);
  }
}
