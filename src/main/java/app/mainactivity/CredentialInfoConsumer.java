/*
 * Consumer that pairs each accepted value, cast to CredentialInfo, with the activity and alias
 * captured at construction and passes all three to MainActivity.forwardCredentialConfirmed.
 */
package app.mainactivity;

import com.skt.ssi.api.CredentialInfo;
import com.weldano.initial.MainActivity;
import io.reactivex.functions.Consumer;

public final class CredentialInfoConsumer implements Consumer {
  public final MainActivity activity;
  public final String alias;
  public CredentialInfoConsumer(final MainActivity activity, final String alias) {
    this.activity = activity;
    this.alias = alias;
  }

  @Override
  public final void accept(final Object info) {
    // The alias stays fixed across calls. A value of another type makes the cast throw
    // ClassCastException.
    MainActivity.forwardCredentialConfirmed(this.activity, this.alias, (CredentialInfo) info);
  }
}
