package app.credential;

public interface RecordStore {
  
  void addRecord(String attr0, String attr1, String attr2, String attr3, long attr4);
  
  CredentialResponse getRecord(String attr0, String attr1, String attr2);
  
  long countRecords(String attr0, String attr1);
  
}
