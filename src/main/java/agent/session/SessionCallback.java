/*
 * SingleOnSubscribe that binds a handler and a token string. Each subscription calls routeSendPing
 * with both and its own emitter, leaving the Single's signalling to that method.
 */
package agent.session;

/**
 * Subscribe emitter callback that routes to routeSendPing(this.session, this.token, emitter).
 */
public final class SessionCallback implements io.reactivex.SingleOnSubscribe {
  public final SsiActionHandler session;
  public final String token;

  public SessionCallback(SsiActionHandler session, String token) {
    this.session = session;
    this.token = token;
  }

  @Override
  public final void subscribe(io.reactivex.SingleEmitter emitter) {
    SsiActionHandler.routeSendPing(this.session, this.token, emitter);
  }
}
