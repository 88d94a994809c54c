/*
 * SingleOnSubscribe that starts the restore work. Every subscription calls routeRestoreChainAsync
 * with the handler, a name, the restore request, two strings, a Boolean flag and that
 * subscription's emitter, so each subscriber triggers its own call.
 */
package agent.session;

import com.weldano.initial.common.Action;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RequestRestoreEmitter implements SingleOnSubscribe {
  public final SsiActionHandler session;
  public final String name;
  public final Action.RequestRestore request;
  public final String text1;
  public final String text2;
  /**
   * A boxed Boolean, so it may hold null; it is forwarded without unboxing.
   */
  public final Boolean flag;

  public RequestRestoreEmitter(
    SsiActionHandler session,
    String name,
    Action.RequestRestore request,
    String text1,
    String text2,
    Boolean flag
  ) {
    this.session = session;
    this.name = name;
    this.request = request;
    this.text1 = text1;
    this.text2 = text2;
    this.flag = flag;
  }

  @Override
  public final void subscribe(SingleEmitter emitter) {
    SsiActionHandler.routeRestoreChainAsync(
      this.session,
      this.name,
      this.request,
      this.text1,
      this.text2,
      this.flag,
      emitter
    );
  }
}
