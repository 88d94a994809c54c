/*
 * Runnable that calls MainActivity.forwardPresentationProcessEvent with the activity, id list and
 * tag list fixed at construction.
 */
package app.mainactivity;

import com.weldano.initial.MainActivity;

import java.util.List;

public final class ListPairTaskRunnable implements Runnable {
  public final MainActivity activity;
  public final List ids;
  public final List tags;
  public ListPairTaskRunnable(final MainActivity activity, final List ids, final List tags) {
    this.activity = activity;
    // Only references are kept here, so run() forwards each list's contents as they stand at that
    // moment.
    this.ids = ids;
    this.tags = tags;
  }

  @Override
  public final void run() {
    MainActivity.forwardPresentationProcessEvent(this.activity, this.ids, this.tags);
  }
}
