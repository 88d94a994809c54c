/*
 * Message callbacks; SsiClient.registerSender installs one as the dispatcher's debug hook.
 */
package app.credential;

public interface MessageSender {
  
  void onMessageReceived(String attr0, String attr1);
  
  void onMessageSent(String attr0, String attr1);
  
}
