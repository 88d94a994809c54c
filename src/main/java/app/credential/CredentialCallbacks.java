package app.credential;

/**
 * Callbacks passed to the auth client through SsiClient.registerProtocolHandlers.
 */
public interface CredentialCallbacks {
  
  void handleOffer(String attr0);
  
  String requestCredential(String attr0, String attr1, String attr2);
  
  void storeCredential(String attr0, String attr1, String attr2);
  
  void acknowledge(String attr0);
  
}
