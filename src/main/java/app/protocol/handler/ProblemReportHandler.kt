/*
 * Contract for handling a received problem report asynchronously, completing with no result.
 */
package app.protocol.handler

import agent.dispatch.DispatchContext
import com.skt.ssi.api.ProblemReport
import java.util.concurrent.CompletableFuture

interface ProblemReportHandler {
    fun handleProblemReport(context: DispatchContext, problemReport: ProblemReport): CompletableFuture<Void>
}
