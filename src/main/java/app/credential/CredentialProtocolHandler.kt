/*
 * Handles each issue-credential v1.0 protocol step by passing the exchange record's data to one of
 * three settable dispatcher fields, then having the CredentialExchangeService build the next
 * outgoing message. Each handler reads the peer DID from the dispatch context on the calling
 * thread. It runs the dispatcher call asynchronously and chains message creation onto that future,
 * with the small Function classes in this package supplying those chained steps. A null dispatcher
 * field fails the returned future with DispatcherException.
 */
package app.credential

import com.skt.ssi.api.Ack
import com.skt.ssi.api.CredentialOffer
import com.skt.ssi.api.PresentationRequest
import com.skt.ssi.api.ProblemReport
import com.skt.ssi.exceptions.DispatcherException
import com.skt.ssi.exceptions.RaiseRejectException
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.protocols.issue_credential.v1_0.CredentialExchangeV10Message
import com.skt.ssi.protocols.issue_credential.v1_0.CredentialExchangeV10Record
import agent.dispatch.DispatchContext
import app.telvedor.CredentialExchangeService
import app.quatavel.PresentationExchangeManager
import app.protocol.handler.CredentialHandler
import app.util.Log
import java.util.concurrent.CompletableFuture

class CredentialProtocolHandler : CredentialHandler {
    private val tag = CredentialProtocolHandler::class.java.simpleName
    /**
     * Supplies credential numbers, proposal answers and the post-issue save; requestCredential and
     * storeCredential fail without it.
     */
    var offerDispatcher: RecordStore? = null
    /**
     * Notified of incoming offers and received credentials; offerCredential and telveDor fail
     * without it.
     */
    var issueDispatcher: PresentationService? = null
    /**
     * Receives ack statuses and problem reports for the two Void handlers.
     */
    var ackDispatcher: ProtocolCallbacks? = null

    /**
     * onCredentialOffered is dispatched on the protocol result.
     * Agent passes the offer to the dispatcher and creates the credential request message.
     */
    override fun offerCredential(
        context: DispatchContext,
        manager: CredentialExchangeService,
        record: CredentialExchangeV10Record
    ): CompletableFuture<out AgentMessage> {
        Log.debugTagged(
            tag,
            "onCredentialOffered >>> context: $context, manager: $manager, record: $record"
        )

        // Evaluated before any future exists, so a missing connection or DID throws to the caller
        // instead of failing the returned future.
        val theirDid = context.connection?.theirDid!!
        // No executor is given, so this runs on the common fork-join pool, and the field is read
        // when the task runs.
        return CompletableFuture.supplyAsync {
            val dispatcher = issueDispatcher
            if (dispatcher == null) {
                throw DispatcherException(
                    "Dispatcher isn't implemented"
                )
            }
            // SendRequestFunction ignores this Unit result and asks the manager for a credential
            // request built from the same record.
            dispatcher.onCredentialOffer(
                theirDid,
                record.credentialDefinitionId!!,
                record.credentialPreview!!
            )
        }.thenCompose(SendRequestFunction(manager, record))
    }

    /**
     * onCredentialRequested is dispatched on the protocol result.
     * Agent generates the credential, saves it through the dispatcher and returns the issue message.
     */
    override fun requestCredential(
        context: DispatchContext,
        manager: CredentialExchangeService,
        record: CredentialExchangeV10Record
    ): CompletableFuture<out AgentMessage> {
        Log.debugTagged(
            tag,
            "onCredentialRequested >>> context: $context, manager: $manager, record: $record"
        )

        // Captured once and read inside two later async stages, for the credential-number lookup
        // and for the save.
        val connection = context.connection!!

        return CompletableFuture.supplyAsync {
            val dispatcher = offerDispatcher
            if (dispatcher == null) {
                throw DispatcherException(
                    "Dispatcher isn't implemented"
                )
            }

            // The number goes to manager.telveDor with the record, and the resulting Credential's
            // thread id is used to reload the stored record.
            dispatcher.nextCredentialNo(
                connection.theirDid!!,
                record.credentialDefinitionId!!
            )
        }.thenCompose { credNo ->
            manager.telveDor(
                credNo,
                record
            ).thenCompose { credential: CredentialExchangeV10Message.Credential ->
                context.service.userDataStore.let { storage ->
                    CredentialExchangeV10Record
                        .retrieveByThreadId(
                            storage,
                            credential.thread!!.thid!!
                        ).thenApplyAsync { record2 ->
                            val dispatcher = offerDispatcher
                            // The field is read again instead of reusing the earlier local, so
                            // this stage re-checks it.
                            if (dispatcher == null) {
                                throw DispatcherException("Dispatcher isn't implemented")
                            }

                            // Uses record2, reloaded by the credential's thread id after
                            // telveDor completed, not the record passed in, so credentialNo
                            // and the revocation fields come from the stored copy. The save result
                            // is discarded and the issued credential is returned.
                            dispatcher.saveCredential(
                                connection.theirDid!!,
                                record2!!.credentialDefinitionId!!,
                                record2.revocationRegistryId,
                                record2.revocationId,
                                record2.credentialNo!!
                            )
                        }.thenApply(ReturnCredentialFunction(credential))
                }
            }
        }
    }

    /**
     * onCredentialIssued is dispatched on the protocol result.
     * Agent passes the issued credential to the dispatcher and creates the ack message.
     */
    override fun telveDor(
        context: DispatchContext,
        manager: CredentialExchangeService,
        record: CredentialExchangeV10Record
    ): CompletableFuture<out AgentMessage> {
        Log.debugTagged(
            tag,
            "onCredentialIssued >>> context: $context, manager: $manager, record: $record"
        )

        val theirDid = context.connection?.theirDid!!
        return CompletableFuture.supplyAsync {
            val dispatcher = issueDispatcher
            if (dispatcher == null) {
                throw DispatcherException("Dispatcher isn't implemented")
            }

            // The returned value is dropped, and the following stages only need completion.
            dispatcher.onCredentialReceived(theirDid, record.credentialId!!)
        }
            .exceptionally { t: Throwable ->
                if (t.cause !is RaiseRejectException) throw t

                // Failures reach exceptionally wrapped in CompletionException, so the cause is
                // tested. A RaiseRejectException becomes Unit and the Ok ack is still built, while
                // any other failure is rethrown and no ack is created.
                Log.errorTagged(tag, "it shouldn't throw a RaiseRejectException")
                Unit
            }
            .thenCompose(SendIssuedAckFunction(manager, record))
    }

    /**
     * onCredentialProposed is dispatched on the protocol result.
     * Agent returns the credential proposal reponse.
     */
    override fun storeCredential(
        context: DispatchContext,
        manager: CredentialExchangeService,
        record: CredentialExchangeV10Record
    ): CompletableFuture<out AgentMessage> {
        Log.debugTagged(
            tag,
            "onCredentialProposed >>> context: $context, manager: $manager, record: $record"
        )

        val connection = context.connection!!

        // The answer is looked up by peer DID plus the record's schema and credential definition
        // ids.
        return CompletableFuture.supplyAsync {
            val dispatcher = offerDispatcher
            if (dispatcher != null) {
                val offer = dispatcher.getOffer(
                    connection.theirDid!!,
                    record.schemaId,
                    record.credentialDefinitionId
                )
                if (offer != null) return@supplyAsync offer
            }

            throw DispatcherException("Dispatcher isn't implemented")
        }.thenCompose { response: CredentialResponse ->
            val completableFuture: CompletableFuture<*> = when (response) {
                is CredentialOffer -> {
                    // An offer answer becomes an offer message on this record with its definition
                    // id and preview values.
                    manager.createOffer(
                        connection.id!!,
                        response.credDefId,
                        response.previewValues,
                        record
                    )
                }
                is PresentationRequest -> {
                    // A presentation request answer starts a presentation exchange on the same
                    // connection, with a new manager built per call.
                    val presentManager =
                        PresentationExchangeManager(context.service.ledgerService.createPluginContext())
                    presentManager.createRequest(connection.id!!, response)
                }
                is Ack -> {
                    // An Ack answer replies with the status it carries.
                    manager.createAck(response.status, record)
                }
                else -> {
                    // Any other CredentialResponse subtype is logged with its class and fails the
                    // future.
                    val message =
                        "failed to parse the return type on credential proposal. type: ${response::class.java}"
                    Log.errorTagged(tag, message)
                    throw SsiException(message)
                }
            }

            // The branches yield futures of different element types. The cast unifies them as
            // AgentMessage, so a null result fails the returned future.
            completableFuture.thenApply(NonNullMessageFunction)
        }
    }

    /**
     * onCredentialAcked is dispatched on the protocol result.
     */
    override fun acknowledgeCredential(
        context: DispatchContext,
        manager: CredentialExchangeService,
        record: CredentialExchangeV10Record
    ): CompletableFuture<Void> {
        Log.debugTagged(
            tag,
            "onCredentialAcked >>> context: $context, manager: $manager, record: $record"
        )

        val theirDid = context.connection?.theirDid!!
        return CompletableFuture.runAsync {
            val dispatcher = ackDispatcher
            if (dispatcher == null) {
                throw DispatcherException("Dispatcher isn't implemented")
            }

            // A null ackStatus fails the future with an exception that exceptionally below
            // rethrows.
            dispatcher.onAck(theirDid, record.ackStatus!!)
        }
            .exceptionally { t: Throwable ->
                if (t.cause !is RaiseRejectException) throw t

                Log.errorTagged(tag, "it shouldn't throw a RaiseRejectException")
                // Returning null completes the Void future normally.
                null
            }
    }

    /**
     * onProblemReported is dispatched on the protocol result.
     */
    override fun cleanupCredential(
        context: DispatchContext,
        manager: CredentialExchangeService,
        record: CredentialExchangeV10Record
    ): CompletableFuture<Void> {
        Log.debugTagged(
            tag,
            "onProblemReported >>> context: $context, manager: $manager, record: $record"
        )

        val theirDid = context.connection?.theirDid!!
        return CompletableFuture.runAsync {
            // Built before the dispatcher check, so a missing error or en text fails the future
            // first.
            val problemReport = ProblemReport(
                record.error!!.code,
                record.error!!.en!!
            )
            val dispatcher = ackDispatcher
            if (dispatcher == null) {
                throw DispatcherException("Dispatcher isn't implemented")
            }

            dispatcher.onProblemReport(theirDid, problemReport)
        }
            .exceptionally { t: Throwable ->
                if (t.cause !is RaiseRejectException) throw t

                Log.errorTagged(tag, "it shouldn't throw a RaiseRejectException")
                null
            }
    }
}
