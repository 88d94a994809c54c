/*
 * Runnable that forwards the stored activity and string value to
 * MainActivity.forwardProblemReportEmit each time run() executes.
 */
package app.mainactivity;

import com.weldano.initial.MainActivity;

public final class StringValueRunnable implements Runnable {
  public final MainActivity activity;
  public final String value;
  public StringValueRunnable(final MainActivity activity, final String value) {
    this.activity = activity;
    this.value = value;
  }

  @Override
  public final void run() {
    // The value is passed as stored, with no null check.
    MainActivity.forwardProblemReportEmit(this.activity, this.value);
  }
}
