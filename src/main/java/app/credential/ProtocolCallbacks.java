/*
 * Ack and problem-report callbacks that startProtocolHandlers gives to all three protocol
 * handlers.
 */
package app.credential;

import com.skt.ssi.api.AckStatus;
import com.skt.ssi.api.ProblemReport;

public interface ProtocolCallbacks {
  
  void onAck(String attr0, AckStatus attr1);
  
  void onProblemReport(String attr0, ProblemReport attr1);
  
}
