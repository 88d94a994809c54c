/*
 * SingleOnSubscribe that, on each subscription, hands the stored id list, the activity and that
 * subscription's emitter to MainActivity.forwardOfferPreview.
 */
package app.mainactivity;

import com.weldano.initial.MainActivity;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

public final class ListActivityEmitter implements SingleOnSubscribe {
  public final List ids;
  public final MainActivity activity;
  public ListActivityEmitter(final List ids, final MainActivity activity) {
    this.ids = ids;
    this.activity = activity;
  }

  @Override
  public final void subscribe(final SingleEmitter emitter) {
    // The Single finishes only when forwardOfferPreview signals through this emitter. Each new
    // subscriber gets its own emitter but the same ids and activity.
    MainActivity.forwardOfferPreview(this.ids, this.activity, emitter);
  }
}
