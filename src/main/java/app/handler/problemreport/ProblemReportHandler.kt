/*
 * Handles inbound problem-report messages. It parses the raw JSON and builds a ProblemReport from
 * the localized code, description and catalog. It then passes the report to the notifier and maps
 * the notifier's future to a NullMessage, so the result carries no reply content.
 */
package app.handler.problemreport

import agent.dispatch.AgentHandler
import agent.dispatch.DispatchContext
import app.util.Log
import com.skt.ssi.api.ProblemReport
import com.skt.ssi.exceptions.DispatcherException
import com.skt.ssi.exceptions.RaiseRejectException
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.NullMessage
import com.skt.ssi.protocols.problem_report.ProblemReportV04Message
import java.util.concurrent.CompletableFuture

class ProblemReportHandler : AgentHandler {

    private val tag: String = ProblemReportHandler::class.java.simpleName

    /**
     * A new one-entry map is built on every read, routing the problem-report type string to this
     * instance.
     */
    val handlers: Map<String, AgentHandler>
        get() =
            mapOf<String, AgentHandler>(
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/notification/0.4/problem-report" to this
            )

    /**
     * Handles an incoming ProblemReport message.
     * Throws a SsiException unless the received message is a ProblemReport message.
     *
     * @param   context The context regarding the current request.
     *
     * @return  The result of dispatching an incoming message.
     */
    override fun dispatch(context: DispatchContext): CompletableFuture<out AgentMessage> {
        Log.debugTagged(tag, "invoke >>> context: $context")

        // Throws if the context has no inbound message.
        val inbound = context.inbound!!
        val dispatchers = context.service.dispatcher

        val msg = ProblemReportV04Message.parse(inbound.rawJson)
        // Any other parsed type falls to the else branch and fails synchronously.
        if (msg is ProblemReportV04Message) {
            val report = ProblemReport(msg.descriptionL10n.code, msg.description, msg.l10n?.catalog)

            Log.infoTagged(tag, "received a problem report. thread_id: ${msg.thread?.thid}, report: $report")

            // With no notifier the chain yields null, so a DispatcherException is thrown directly
            // instead of a future being returned.
            return dispatchers.notifier?.handleProblemReport(context, report)
                ?.thenApply(NullMessageMapper)
                ?.exceptionally {
                    // Only a RaiseRejectException is swallowed; everything else propagates.
                    if (it.cause !is RaiseRejectException) {
                        // The exceptionally handler sees the wrapping exception, so it checks the
                        // cause; rethrowing keeps the returned future failed.
                        throw it
                    }
                    Log.errorTagged(tag, "it shouldn't throw a RaiseRejectException")
                    // A swallowed RaiseRejectException completes the future with an empty reply.
                    NullMessage()
                }
                ?: throw DispatcherException("Dispatcher isn't implemented")
        } else {
            val errorMessage = "failed to handle message type. type: ${msg.type}"

            Log.errorTagged(tag, errorMessage)
            throw SsiException(errorMessage)
        }
    }

}
