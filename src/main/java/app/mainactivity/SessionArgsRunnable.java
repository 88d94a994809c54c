/*
 * Runnable that captures six values (activity, name, three lists and a token) and, on run(),
 * passes them to MainActivity.forwardPresentationRequestEmit in constructor order.
 */
package app.mainactivity;

import com.weldano.initial.MainActivity;

import java.util.List;

public final class SessionArgsRunnable implements Runnable {
  public final MainActivity activity;
  public final String name;
  public final List ids;
  public final List tags;
  public final List labels;
  public final String token;
  public SessionArgsRunnable(
      final MainActivity activity,
      final String name,
      final List ids,
      final List tags,
      final List labels,
      final String token) {
    this.activity = activity;
    this.name = name;
    this.ids = ids;
    this.tags = tags;
    this.labels = labels;
    this.token = token;
  }

  @Override
  public final void run() {
    // The argument order here must match the constructor's, since the three lists share the same
    // raw List type and a swap would still compile. The lists are held by reference, so their
    // current contents are what get forwarded.
    MainActivity.forwardPresentationRequestEmit(
        this.activity,
        this.name,
        this.ids,
        this.tags,
        this.labels,
        this.token
    );
  }
}
