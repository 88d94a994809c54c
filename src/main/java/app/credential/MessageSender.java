package app.credential;

/**
 * Registered as the dispatcher's debug sender through SsiClient.registerTransportSender.
 */
public interface MessageSender {
  
  void sendToEndpoint(String attr0, String attr1);
  
  void sendToConnection(String attr0, String attr1);
  
}
