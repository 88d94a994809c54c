/*
 * Forwards acknowledgement and problem-report callbacks to optional lambdas after logging them.
 * The DID argument is never forwarded, and an unset listener makes the call a no-op.
 */
package app.credential2

import android.util.Log
import app.credential.ProtocolCallbacks
import com.google.gson.Gson
import com.skt.ssi.api.AckStatus
import com.skt.ssi.api.ProblemReport

class AckListener: ProtocolCallbacks {
    var ackListener: ((AckStatus) -> Unit)? = null

    var problemListener: ((String) -> Unit)? = null

    override fun onAck(did: String, status: AckStatus) {
        Log.d(TAG, "onAck(): $status")

        ackListener?.invoke(status)
    }

    override fun onProblemReport(did: String, problemReport: ProblemReport) {
        Log.d(TAG, "onProblemReport(): $problemReport")

        // The listener receives the problem report as a JSON string serialized by Gson, not the
        // ProblemReport object.
        val problem = Gson().toJson(problemReport)

        problemListener?.invoke(problem)
    }

    companion object {
        private const val TAG = "i"
    }
}
