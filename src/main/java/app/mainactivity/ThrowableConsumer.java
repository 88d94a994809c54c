/*
 * Consumer that casts each accepted value to Throwable and passes it with the stored activity to
 * MainActivity.forwardInitFailure.
 */
package app.mainactivity;

import com.weldano.initial.MainActivity;
import io.reactivex.functions.Consumer;

public final class ThrowableConsumer implements Consumer {
  public final MainActivity activity;
  public ThrowableConsumer(final MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(final Object error) {
    // A non-Throwable value makes the cast throw ClassCastException.
    MainActivity.forwardInitFailure(this.activity, (Throwable) error);
  }
}
