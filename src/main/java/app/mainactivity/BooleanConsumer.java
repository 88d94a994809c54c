/*
 * Consumer that casts each accepted value to Boolean and passes it with the stored activity to
 * MainActivity.forwardSsiInit.
 */
package app.mainactivity;

import com.weldano.initial.MainActivity;
import io.reactivex.functions.Consumer;

public final class BooleanConsumer implements Consumer {
  public final MainActivity activity;
  public BooleanConsumer(final MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(final Object initialized) {
    // A non-Boolean value throws ClassCastException, and a null is forwarded without unboxing.
    MainActivity.forwardSsiInit(this.activity, (Boolean) initialized);
  }
}
