package app.mainactivity;

import com.weldano.initial.MainActivity;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

/**
 * Hands the activity both captured lists, plus the emitter passed to each call of subscribe().
 */
public final class ListEmitterSubscriber implements SingleOnSubscribe {
  public final MainActivity activity;
  public final List items;
  public final List tags;
  public ListEmitterSubscriber(final MainActivity activity, final List items, final List tags) {
    this.activity = activity;
    this.items = items;
    this.tags = tags;
  }

  @Override
  public final void subscribe(final SingleEmitter emitter) {
    MainActivity.forwardPresentationProcessShow(this.activity, this.items, this.tags, emitter);
  }
}
