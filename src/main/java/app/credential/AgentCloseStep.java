package app.credential;

import app.agent.messaging.ConnectionMessenger;

import java.util.function.Function;

/**
 * Dispatches the received message and yields the reply. This step is skipped when receive fails.
 */
public final class AgentCloseStep implements Function {
   public final ConnectionMessenger agent;

   public AgentCloseStep(ConnectionMessenger agent) {
      this.agent = agent;
   }

   @Override
   public final Object apply(Object result) {
      return SsiClient.getAgentState(this.agent, (Void) result);
   }
}
