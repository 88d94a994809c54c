/*
 * Runnable that passes the stored activity and name string to MainActivity.forwardNamedMessage
 * each time run() executes.
 */
package app.mainactivity;

import com.weldano.initial.MainActivity;

public final class NamedStringRunnable implements Runnable {
  public final MainActivity activity;
  public final String name;
  public NamedStringRunnable(final MainActivity activity, final String name) {
    this.activity = activity;
    this.name = name;
  }

  @Override
  public final void run() {
    // The name is passed as stored, with no null or empty check here.
    MainActivity.forwardNamedMessage(this.activity, this.name);
  }
}
