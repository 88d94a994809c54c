/*
 * SsiException that carries a ProblemReport, always with the message "DIDComm Reject".
 */
package com.skt.ssi.exceptions

import com.skt.ssi.api.ProblemReport

class RaiseRejectException(val report: ProblemReport) : SsiException(DEFAULT_MESSAGE) {
    companion object {
        private const val DEFAULT_MESSAGE = "DIDComm Reject"
    }
}
