/*
 * Runnable that passes the activity and both lists captured at construction to
 * MainActivity.forwardPresentationProcessEmit on each run().
 */
package app.mainactivity;

import com.weldano.initial.MainActivity;

import java.util.List;

public final class ListPairRunnable implements Runnable {
  public final MainActivity activity;
  public final List items;
  public final List tags;
  public ListPairRunnable(final MainActivity activity, final List items, final List tags) {
    this.activity = activity;
    // Lists are stored by reference, so changes made to them before run() executes are what get
    // forwarded.
    this.items = items;
    this.tags = tags;
  }

  @Override
  public final void run() {
    MainActivity.forwardPresentationProcessEmit(this.activity, this.items, this.tags);
  }
}
