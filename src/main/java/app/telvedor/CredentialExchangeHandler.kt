/*
 * Receives issue-credential 1.0 messages, parses each into a CredentialExchangeV10Message variant,
 * passes it to the matching CredentialExchangeService receive call, and then hands the resulting
 * record to the credential dispatcher on the dispatch context. Each branch builds a
 * CompletableFuture chain: the service call produces a record, and the dispatcher callback turns
 * it into the reply. For received credentials and acks, a settlement is also recorded through
 * ProofCredentialService. A final handle step turns a RaiseRejectException raised inside the chain
 * into a problem-report reply when the connection has a service endpoint. getMessageHandlers
 * registers this same instance for all six message types, so the routing by type happens inside
 * dispatch.
 */
package app.telvedor

import agent.dispatch.AgentHandler
import agent.dispatch.DispatchContext
import app.credential.SsiSdk
import app.credential.proof.ProofCredentialService
import app.plugin.profile.PluginContext
import app.util.Log
import com.skt.ssi.exceptions.DispatcherException
import com.skt.ssi.exceptions.RaiseRejectException
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.Description
import com.skt.ssi.messaging.NullMessage
import com.skt.ssi.messaging.Thread
import com.skt.ssi.protocols.issue_credential.v1_0.CredentialExchangeV10Message
import app.sdk.agent.storage.RecordStorage
import ssi.settlement.SettlementResult
import ssi.settlement.SettlementRole
import ssi.settlement.SettlementTxnType
import java.util.concurrent.CompletableFuture

/**
 * Issue-Credential Message Handler.
 */
class CredentialExchangeHandler(private val session: PluginContext) : AgentHandler {

    /**
     * Tag used by every log call in dispatch, taken from the runtime class name.
     */
    private val logTag = this.javaClass.simpleName
    /**
     * Shared by all dispatch calls and used only to record settlements after a credential is
     * received or acknowledged.
     */
    private val credentialService = ProofCredentialService(session)
    /**
     * Construction fails if no RecordStorage is registered in the runtime.
     */
    private val storage = session.context.container.instances[RecordStorage::class.java] as RecordStorage

    /**
     * CredentialExchangeHandler 에 등록된 Message Handler Map ID 와 매핑
     */
    fun getMessageHandlers(): Map<String, AgentHandler> {
        // All six types map to this instance, so adding a type here also needs a matching branch
        // in dispatch, or it ends in the else branch.
        return mapOf(
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/propose-credential" to this,
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/offer-credential" to this,
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/request-credential" to this,
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/issue-credential" to this,
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/ack" to this,
                "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/issue-credential/1.0/problem-report" to this
        )
    }

    /**
     * CredentialExchangeV10Message 의 Type 과 실제 Receiver 와 Handler 의 Dispatcher 를 호출한다.
     */
    override fun dispatch(context: DispatchContext): CompletableFuture<out AgentMessage> {
        Log.debugTagged(logTag, "invoke >>> context: $context")
        // These !! checks and the parse below run before any future exists, so a missing inbound
        // message or connection throws straight out of dispatch and never reaches the handle step.
        val inbound = context.inbound!!
        val dispatchers = context.service.dispatcher
        val connection = context.connection!!
        // A new service is created for each dispatch call, and that same instance is passed to the
        // dispatcher callback along with the record.
        val service = CredentialExchangeService(session)
        val message = CredentialExchangeV10Message.parse(inbound.rawJson)
        val ret = when (message) {
            is CredentialExchangeV10Message.Proposal -> {
                Log.infoTagged(logTag, "received a credential proposal. thread_id: ${message.id}")
                connection.let {
                    // The configured sessionExpiration is divided by 1000 before isExpired sees
                    // it, e.g. 300000 becomes 300; an expired connection throws synchronously,
                    // before the proposal is stored.
                    val timeoutInSeconds = (SsiSdk.getConfig().service.sessionExpiration / 1000)
                    if (it.isExpired(timeoutInSeconds)) {
                        val errMsg = "failed to handle message. timeoutInSecond: $timeoutInSeconds, connection: $it, err: expired connection"
                        Log.warnTagged(logTag, errMsg)
                        throw SsiException(errMsg)
                    }
                }
                // Only Proposal and Offer pass the connection id to the service; the later message
                // types are received from the message alone.
                val record = service.receiveProposal(connection.id!!, message)
                record.thenCompose { t ->
                    dispatchers.credential?.let {
                        // If there is no credential dispatcher, or its callback returns null, the
                        // let yields null and the elvis branch throws DispatcherException; thrown
                        // inside thenCompose, this fails the returned future instead of escaping
                        // dispatch.
                        it.storeCredential(context, service, t)?.thenApply { result -> result as AgentMessage }
                    } ?: run {
                        throw DispatcherException("Dispatcher isn't implemented")
                    }
                }
            }
            is CredentialExchangeV10Message.Offer -> {
                Log.infoTagged(logTag, "received a credential offer. thread_id: ${message.thread?.thid}")
                val record = service.receiveOffer(connection.id!!, message)
                record.thenCompose { t ->
                    Log.debugTagged(logTag, "onCredentialOffered >>> record: $t")
                    dispatchers.credential?.let {
                        it.offerCredential(context, service, t)?.thenApply { result -> result as AgentMessage }
                    } ?: run {
                        throw DispatcherException("Dispatcher isn't implemented")
                    }
                }
            }
            is CredentialExchangeV10Message.Request -> {
                Log.infoTagged(logTag, "received a credential request. thread_id: ${message.thread?.thid}")
                val record = service.receiveRequest(message)
                record.thenCompose { t ->
                    Log.debugTagged(logTag, "onCredentialRequested >>> record: $t")
                    dispatchers.credential?.let {
                        it.requestCredential(context, service, t)?.thenApply { result -> result as AgentMessage }
                    } ?: run {
                        throw DispatcherException("Dispatcher isn't implemented")
                    }
                }
            }
            is CredentialExchangeV10Message.Credential -> {
                Log.infoTagged(logTag, "received a credential. thread_id: ${message.thread?.thid}")
                val record = service.receiveCredential(message)
                record.thenCompose { t ->
                    Log.debugTagged(logTag, "onCredential >>> record: $t")
                    dispatchers.credential?.let {
                        // The raw credential is settled as Holder, with theirDid before myDid,
                        // only after the dispatcher reply is ready; the reply is returned only
                        // when settlement completes, so a settlement failure fails the whole
                        // message.
                        it.telveDor(context, service, t)?.thenCompose { reply ->
                            credentialService.settleRawCredential(connection.myDid!!,
                                    t.threadId!!,
                                    SettlementTxnType.Issue,
                                    SettlementRole.Holder,
                                    SettlementResult.Success,
                                    connection.theirDid!!,
                                    connection.myDid!!,
                                    t.rawCredential!!).thenApply {
                                reply as AgentMessage
                            }
                        }
                    } ?: run {
                        throw DispatcherException("Dispatcher isn't implemented")
                    }
                }
            }
            is CredentialExchangeV10Message.Ack -> {
                Log.infoTagged(logTag, "received a credential ack. thread_id: ${message.thread?.thid}")
                val record = service.receiveAck(message)
                record.thenCompose { t ->
                    Log.debugTagged(logTag, "onCredentialAcked >>> record: $t")
                    dispatchers.credential?.let {
                        // The steps run in order: dispatcher acknowledgement, then deleting the
                        // record from storage, then settlement as Issuer with myDid before
                        // theirDid (the reverse of the Credential branch). The closures keep t, so
                        // its threadId and rawCredential are still read after the delete.
                        it.acknowledgeCredential(context, service, t!!)?.thenCompose {
                            t.delete(storage)
                        }?.thenCompose {
                            credentialService.settleRawCredential(
                                    connection.myDid!!,
                                    t.threadId!!,
                                    SettlementTxnType.Issue,
                                    SettlementRole.Issuer,
                                    SettlementResult.Success,
                                    connection.myDid!!,
                                    connection.theirDid!!,
                                    t.rawCredential!!)
                        }?.thenApply {
                            // An ack gets no reply, so NullMessage is the result once settlement
                            // finishes.
                            NullMessage()
                        }

                    } ?: run {
                        throw DispatcherException("Dispatcher isn't implemented")
                    }
                }
            }
            is CredentialExchangeV10Message.Report -> {
                Log.infoTagged(logTag, "received a report. thread_id: ${message.thread?.thid}")
                val record = service.receiveReport(message)
                record.thenCompose { t ->
                    Log.debugTagged(logTag, "onProblemReported >>> record: $t")
                    dispatchers.credential?.let {
                        // A problem report only lets the dispatcher clean up, and the result is
                        // NullMessage once cleanup completes.
                        it.cleanupCredential(context, service, t)?.thenApply { NullMessage() }
                    } ?: run {
                        throw DispatcherException("Dispatcher isn't implemented")
                    }
                }

            }
            else -> {
                // Any other parsed type is rejected synchronously, with no future returned.
                val errMsg = "failed to handle message type. type: ${message.type}"
                Log.errorTagged(logTag, errMsg)
                throw SsiException(errMsg)
            }
        }.handle { t, u ->
            if (t != null) {
                // handle receives the result first and the throwable second; a non-null result
                // passes through unchanged.
                t
            } else {
                // error handling
                if (context.connection?.serviceEndpoint != null && u.cause is RaiseRejectException) {
                    val code = (u.cause as RaiseRejectException).report.code
                    val desc = (u.cause as RaiseRejectException).report.desc
                    // The report joins the inbound thread, using thread.thid when present and
                    // otherwise the inbound message id; e.g. a proposal with no thread info is
                    // answered on its own id.
                    CredentialExchangeV10Message.Report(Description(code, desc)).apply { thread = Thread(message.thread?.thid ?: message.id!!) }
                } else throw u
            }
        }
        return ret
    }

}
