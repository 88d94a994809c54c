package app.credential;

import com.skt.ssi.api.PresentationRequest;
import com.skt.ssi.api.PresentedValue;

import java.util.List;

public interface PresentationRequestHandler {
  
  PresentationRequest getRequest(String attr0);
  
  void presentValues(String attr0, List<PresentedValue> attr1);
  
}
