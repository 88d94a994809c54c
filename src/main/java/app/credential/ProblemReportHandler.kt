/*
 * Forwards an incoming problem report to the application's callback object, keyed by the peer DID
 * of the connection it arrived on.
 */
package app.credential

import agent.dispatch.DispatchContext
import app.util.Log
import com.skt.ssi.api.ProblemReport
import com.skt.ssi.exceptions.DispatcherException
import java.util.concurrent.CompletableFuture

class ProblemReportHandler : app.protocol.handler.ProblemReportHandler {
    var dispatcher: ProtocolCallbacks? = null
    private val tag = ProblemReportHandler::class.java.simpleName

    override fun handleProblemReport(context: DispatchContext, problemReport: ProblemReport): CompletableFuture<Void> {
        Log.debugTagged(tag, "onProblemReport >>> context: $context, problemReport: $problemReport")

        // A missing connection or DID throws synchronously, before any future exists.
        val connection = context.connection ?: throw NullPointerException()
        val did = connection.theirDid ?: throw NullPointerException()

        // There is no exceptionally stage, so a missing callback (DispatcherException) or any
        // callback exception fails the returned future.
        return CompletableFuture.runAsync {
            val dispatcher = dispatcher ?: throw DispatcherException("Dispatcher isn't implemented")
            dispatcher.onProblemReport(did, problemReport)
        }
    }
}
