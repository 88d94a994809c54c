/*
 * Function that maps each input, cast to List, to MainActivity.forwardFindCredential called with
 * the name captured at construction.
 */
package app.mainactivity;

import com.weldano.initial.MainActivity;
import io.reactivex.functions.Function;

import java.util.List;

public final class ListNameMapper implements Function {
  public final String name;
  public ListNameMapper(final String name) {
    this.name = name;
  }

  @Override
  public final Object apply(final Object items) {
    // A non-List input makes the cast throw ClassCastException, and the result is returned
    // unchanged.
    return MainActivity.forwardFindCredential(this.name, (List) items);
  }
}
