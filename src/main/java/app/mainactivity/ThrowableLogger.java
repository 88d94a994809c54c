/*
 * Stateless consumer that casts each accepted value to Throwable and passes it to
 * MainActivity.forwardLogError.
 */
package app.mainactivity;

import com.weldano.initial.MainActivity;
import io.reactivex.functions.Consumer;

public final class ThrowableLogger implements Consumer {
  /**
   * One shared instance suffices because it holds no fields.
   */
  public static final ThrowableLogger INSTANCE = new ThrowableLogger();

  @Override
  public final void accept(final Object error) {
    MainActivity.forwardLogError((Throwable) error);
  }
}
