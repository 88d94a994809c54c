/*
 * Storage callbacks for saving credentials, fetching an offer's response and numbering the next
 * credential.
 */
package app.credential;

public interface RecordStore {
  
  void saveCredential(String attr0, String attr1, String attr2, String attr3, long attr4);
  
  CredentialResponse getOffer(String attr0, String attr1, String attr2);
  
  long nextCredentialNo(String attr0, String attr1);
  
}
