package app.mainactivity;

import com.weldano.initial.MainActivity;

import java.util.List;

/**
 * The ids come before the activity, unlike ListEmitterSubscriber; the received emitter goes to
 * forwardOfferPreview.
 */
public final class ListActivityEmitter implements h.c.m_2 {
  public final List ids;
  public final MainActivity activity;
  public ListActivityEmitter(final List ids, final MainActivity activity) {
    this.ids = ids;
    this.activity = activity;
  }

  @Override
  public final void a(final h.c.k_2 emitter) {
    MainActivity.forwardOfferPreview(this.ids, this.activity, emitter);
  }
}
