/*
 * Stateless java.util.function.Function passing each Boolean to
 * SsiActionHandler.routeCompletedBoolean; one shared INSTANCE serves every caller because nothing
 * is captured.
 */
package agent.session;

import java.util.function.Function;

/**
 * Function that maps Boolean values through routeCompletedBoolean.
 */
public final class BooleanMapper implements Function<Boolean, Object> {
  public static final BooleanMapper INSTANCE = new BooleanMapper();

  @Override
  public final Object apply(Boolean value) {
    return SsiActionHandler.routeCompletedBoolean(value);
  }
}
