package app.mainactivity;

import com.weldano.initial.MainActivity;

/**
 * Forwards the init flag; a null value reaches forwardSsiInit as null.
 */
public final class BooleanConsumer implements h.c.r.d_2 {
  public final MainActivity activity;
  public BooleanConsumer(final MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(final Object initialized) {
    MainActivity.forwardSsiInit(this.activity, (Boolean) initialized);
  }
}
