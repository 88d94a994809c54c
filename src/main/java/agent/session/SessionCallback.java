package agent.session;

/**
 * Subscribe emitter callback that routes to routeSendPing(this.session, this.token, emitter).
 */
public final class SessionCallback implements h.c.m_2 {
  public final SsiActionHandler session;
  public final String token;

  public SessionCallback(SsiActionHandler session, String token) {
    this.session = session;
    this.token = token;
  }

  @Override
  public final void a(h.c.k_2 emitter) {
    // Session goes first, then token, then the emitter handed to this method; this must match
    // routeSendPing's parameter order.
    SsiActionHandler.routeSendPing(this.session, this.token, emitter);
  }
}
