/*
 * Runnable that calls MainActivity.forwardCredentialOfferEmit with the stored name, activity and
 * tag list, in that order.
 */
package app.mainactivity;

import com.weldano.initial.MainActivity;

import java.util.List;

public final class NameTagsRunnable implements Runnable {
  public final String name;
  public final MainActivity activity;
  public final List tags;
  public NameTagsRunnable(final String name, final MainActivity activity, final List tags) {
    this.name = name;
    this.activity = activity;
    this.tags = tags;
  }

  @Override
  public final void run() {
    // The name comes before the activity here, which differs from the other runnables, so keep
    // this order if the signature changes.
    MainActivity.forwardCredentialOfferEmit(this.name, this.activity, this.tags);
  }
}
