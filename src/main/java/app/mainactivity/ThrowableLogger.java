package app.mainactivity;

import com.weldano.initial.MainActivity;

public final class ThrowableLogger implements h.c.r.d_2 {
  /**
   * Holds no state, so one shared instance serves every use.
   */
  public static final ThrowableLogger INSTANCE = new ThrowableLogger();

  @Override
  public final void accept(final Object error) {
    MainActivity.forwardLogError((Throwable) error);
  }
}
