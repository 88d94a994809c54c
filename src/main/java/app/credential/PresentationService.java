/*
 * Holder-side callbacks that choose credentials for a proof, build a proof from previews, and are
 * told of offers and received credentials. SsiClient.startHolder gives one implementation to the
 * credential handler as its issue dispatcher and to the presentation handler as its credential
 * selector.
 */
package app.credential;

import com.skt.ssi.api.CredentialValue;
import com.skt.ssi.api.MatchedCredentials;
import com.skt.ssi.api.PredicatePreview;
import com.skt.ssi.api.PresentationProof;
import com.skt.ssi.api.RequestPreview;
import com.skt.ssi.api.SelectedCredential;
import com.skt.ssi.api.SelfAttestedPreview;

import java.util.List;

public interface PresentationService {
  
  List<SelectedCredential> selectCredentials(String attr0, List<MatchedCredentials> attr1,
                                             List<MatchedCredentials> attr2);
  
  PresentationProof buildPresentationProof(String attr0, List<RequestPreview> attr1,
                                List<PredicatePreview> attr2, List<SelfAttestedPreview> attr3,
                                String attr4);
  
  void onCredentialReceived(String attr0, String attr1);
  
  void onCredentialOffer(String attr0, String attr1, List<CredentialValue> attr2);
  
}
