/*
 * Auth event callbacks; SsiClient.setCredentialCallbacks hands an implementation to its auth
 * client.
 */
package app.credential;

public interface CredentialCallbacks {
  
  void onAuthError(String attr0);
  
  String onAuthChallenge(String attr0, String attr1, String attr2);
  
  void onClientAuthDone(String attr0, String attr1, String attr2);
  
  void onAuthEndpointChanged(String attr0);
  
}
