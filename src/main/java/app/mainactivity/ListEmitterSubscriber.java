package app.mainactivity;

import com.weldano.initial.MainActivity;

import java.util.List;

/**
 * Hands the activity both captured lists, plus the emitter passed to each call of a().
 */
public final class ListEmitterSubscriber implements h.c.m_2 {
  public final MainActivity activity;
  public final List items;
  public final List tags;
  public ListEmitterSubscriber(final MainActivity activity, final List items, final List tags) {
    this.activity = activity;
    this.items = items;
    this.tags = tags;
  }

  @Override
  public final void a(final h.c.k_2 emitter) {
    MainActivity.forwardPresentationProcessShow(this.activity, this.items, this.tags, emitter);
  }
}
