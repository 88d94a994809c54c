/*
 * Callbacks that build a presentation request from a string and receive the list of presented
 * values.
 */
package app.credential;

import com.skt.ssi.api.PresentationRequest;
import com.skt.ssi.api.PresentedValue;

import java.util.List;

public interface PresentationRequestHandler {
  
  PresentationRequest createPresentationRequest(String attr0);
  
  void handlePresentation(String attr0, List<PresentedValue> attr1);
  
}
