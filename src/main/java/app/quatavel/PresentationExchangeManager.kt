package app.quatavel

import com.skt.ssi.api.AckStatus
import com.skt.ssi.api.MatchedCredentials
import com.skt.ssi.api.PresentationRequest
import com.skt.ssi.api.PresentedValue
import com.skt.ssi.api.ProofContext
import com.skt.ssi.api.RequestValue
import com.skt.ssi.api.SelfAttestedValue
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.Thread
import com.skt.ssi.messaging.decorators.attachment.AttachmentDataBase64
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message.Ack
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message.Presentation
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message.Preview
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message.Proposal
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message.Report
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message.Request
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Record
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10State
import app.credentials.ProofApi
import app.credential.SsiSdk
import app.plugin.profile.PluginContext
import app.sdk.agent.storage.RecordStorage
import app.util.Log
import java.util.concurrent.CompletableFuture

/**
 * Drives the present-proof 1.0 exchange for both prover and verifier, persisting a
 * PresentationExchangeV10Record at each step; each public step completes only after the record is
 * saved.
 */
class PresentationExchangeManager(
    session: PluginContext
) {
    private val TAG = PresentationExchangeManager::class.java.simpleName

    /**
     * ProofApi instance.
     */
    private val presentation = session.context.container.instances[ProofApi::class.java] as ProofApi

    /**
     * RecordStorage instance.
     */
    private val storage = session.context.container.instances[RecordStorage::class.java] as RecordStorage

    /**
     * Creates a presentation proposal by specified presentation preview.
     * @param connectionId connectionId
     * @param proposal proposal
     */
    fun createProposal(
        connectionId: String,
        proposal: Preview?
    ): CompletableFuture<Proposal> {
        Log.debugTagged(TAG, "createProposal >>> connectionId: $connectionId, proposal: $proposal")

        val message = Proposal(proposal)
        Log.traceTagged(TAG, "created new presentation proposal. message: $message")

        val record = PresentationExchangeV10Record()
        // The proposal's own id becomes the thread id that the verifier's request will reference.
        record.threadId = message.id!!
        record.state = PresentationExchangeV10State.STATE_PROPOSAL_SENT
        record.connectionId = connectionId
        record.presentationProposal = message.toString()

        // The message is returned only after the record is persisted; a failed save fails the
        // future.
        return record.save(storage).thenApply { message }
    }

    /**
     * Creates a presentation request by specified presentation request.
     * @param connectionId The connection ID containing the verifier
     * @param request request attributes for presentation request
     * @param record previous presentation request that was created
     */
    fun createRequest(
        connectionId: String,
        request: PresentationRequest,
        record: PresentationExchangeV10Record = PresentationExchangeV10Record()
    ): CompletableFuture<Request> {
        Log.debugTagged(TAG, "createRequest >>> connectionId: $connectionId, request: $request, record: $record")

        val presentationRequest = presentation.buildPresentationRequest(
            request.name,
            request.version,
            request.selfAttestedAttributes,
            request.requestAttributes,
            request.predicateAttributes
        )

        val decorators = listOf(
            AttachmentDataBase64(presentationRequest).toDecorator("indy", "hlindy/proof@v1.0")
        )
        val message = Request(decorators).apply {
            // The request joins an existing thread only when the record already has one, such as
            // after a received proposal; a standalone request starts its own thread.
            thread = record.threadId?.let { Thread(it) }
        }
        Log.traceTagged(TAG, "created new presentation request. message: $message")

        // save(or update) record with the request sent state
        with(record) {
            // An existing thread id is kept so the request stays in the proposal's thread;
            // otherwise the request's own id starts the thread.
            threadId = threadId ?: message.id!!
            state = PresentationExchangeV10State.STATE_REQUEST_SENT
            this.connectionId = connectionId
            this.presentationRequest = presentationRequest
        }

        // on success, return presentation request; on failure, return error
        return record.save(storage).thenApply { message }
    }

    /**
     * Creates presentation object by specified request and record
     * @param proofSelfs indy proof self attested attributes
     * @param proofReqs indy proof requested attributes
     * @param proofContext indy proof context
     * @param record presentation exchange record
     */
    fun createPresentation(
        proofSelfs: List<SelfAttestedValue>,
        proofReqs: List<RequestValue>,
        proofContext: ProofContext,
        record: PresentationExchangeV10Record
    ): CompletableFuture<Presentation> {
        Log.debugTagged(
            TAG,
            "createPresentation >>> proofSelfs: $proofSelfs, proofReqs: $proofReqs, proofContext: $proofContext, record: $record"
        )

        return presentation.createPresentation(
            record.presentationRequest!!,
            proofSelfs,
            proofReqs,
            proofContext
        ).thenCompose { presentedProof ->
            // make new message with presented proof
            val decorators = listOf(
                AttachmentDataBase64(presentedProof).toDecorator("indy", "hlindy/proof@v1.0")
            )
            val message = Presentation(decorators).apply {
                // Requires a record that already has a thread, as set by receiveRequest.
                thread = Thread(record.threadId!!)
            }
            Log.traceTagged(TAG, "created new presentation. message: $message")

            // save presentation to the record and return the presentation message
            with(record) {
                state = PresentationExchangeV10State.STATE_PRESENTATION_SENT
                // The proof is stored with the record so the sent presentation is kept locally.
                this.presentation = presentedProof
            }
            record.save(storage).thenApply { message }
        }
    }

    /**
     * Find matching credentials for proof request and returns them.
     * @param record presentation exchange record
     */
    fun findMatchingCredentials(record: PresentationExchangeV10Record): CompletableFuture<List<MatchedCredentials>> {
        // Fails with a null-pointer error if the record holds no presentation request.
        return presentation.listMatchingCredentials(record.presentationRequest!!)
    }

    /**
     * Verifies proof in presentation record and returns the presented values.
     * @param record presentation exchange record
     */
    fun verifyPresentation(record: PresentationExchangeV10Record): CompletableFuture<List<PresentedValue>> {
        return presentation.verifyProof(
            record.presentationRequest!!,
            record.presentation!!
        ).thenCompose { verified ->
            Log.infoTagged(TAG, "it verified the presentation. verified: $verified")

            with(record) {
                state = PresentationExchangeV10State.STATE_VERIFIED
                this.verified = verified
            }
            record.save(storage)
        }.thenApply {
            // Reads the verified flag assigned in the previous stage, so a proof that fails
            // verification yields an empty list rather than a failed future.
            if (record.verified) {
                presentation.getPresentedValues(
                    record.presentationRequest!!,
                    record.presentation!!
                )
            } else {
                emptyList()
            }
        }
    }

    /**
     * Receive presentation proposal process. It stores new
     * proposal and returns the created presentation record.
     * @param message presentation proposal message
     */
    fun receiveProposal(
        connectionId: String,
        message: Proposal
    ): CompletableFuture<PresentationExchangeV10Record> {
        Log.debugTagged(TAG, "receiveProposal >>> connectionId: $connectionId, message: $message")

        return getOrCreateRecord()
            .thenCompose { record ->
                // save(or update) record with the proposal received state
                with(record) {
                    /**
                     * The received proposal's id becomes the thread id, so the request sent back
                     * continues that thread.
                     */
                    threadId = message.id!!
                    state = PresentationExchangeV10State.STATE_PROPOSAL_RECEIVED
                    this.connectionId = connectionId
                    this.presentationProposal = message.toString()
                    comment = message.comment
                }

                // on success, return record; on failure, return error
                record.save(storage).thenApply { record }
            }
    }

    /**
     * Receive presentation request process. It stores new
     * request and returns the created record.
     * @param message presentation request message
     */
    fun receiveRequest(
        connectionId: String,
        message: Request
    ): CompletableFuture<PresentationExchangeV10Record> {
        Log.debugTagged(TAG, "receiveRequest >>> connectionId: $connectionId, message: $message")

        // A request with no thid starts a new record; one that names a thread must match a record
        // in the proposal-sent state.
        return getOrCreateRecord(message.thread?.thid, PresentationExchangeV10State.STATE_PROPOSAL_SENT)
            .thenCompose { record ->
                // save(or update) record with the request received state
                with(record) {
                    /**
                     * A new record takes the request's id as its thread id, which later replies
                     * must carry as thid.
                     */
                    threadId = threadId ?: message.id!!
                    state = PresentationExchangeV10State.STATE_REQUEST_RECEIVED
                    this.connectionId = connectionId
                    /**
                     * Only the first attachment is used; an empty list makes first() throw and
                     * fails the future.
                     */
                    this.presentationRequest = AttachmentDataBase64.decodeAttachmentData(message.requests.first())
                    this.comment = message.comment
                }

                // on success, return record; on failure, return error
                record.save(storage).thenApply { record }
            }
    }

    /**
     * Receive presentation process. It stores the received
     * presentation and returns the updated record.
     * @param message presentation message
     */
    fun receivePresentation(message: Presentation): CompletableFuture<PresentationExchangeV10Record> {
        Log.debugTagged(TAG, "receivePresentation >>> message: $message")

        // A presentation with no thid gets a fresh record that has no stored request, so
        // verifyPresentation on it fails at presentationRequest!!.
        return getOrCreateRecord(message.thread?.thid, PresentationExchangeV10State.STATE_REQUEST_SENT)
            .thenCompose { record ->
                // save(or update) record with the presentation received state
                with(record) {
                    state = PresentationExchangeV10State.STATE_PRESENTATION_RECEIVED
                    /**
                     * verifyPresentation needs both this presentation and the stored request on
                     * the same record.
                     */
                    presentation = AttachmentDataBase64.decodeAttachmentData(message.proofs.first())
                    comment = message.comment
                }

                // on success, return record; on failure, return error
                record.save(storage).thenApply { record }
            }
    }

    /**
     * receive presentation acknowledgement. It updates
     * ack of presented proof.
     * @param message Presentation acknowledgement message
     */
    fun receiveAck(message: Ack): CompletableFuture<PresentationExchangeV10Record> {
        Log.debugTagged(TAG, "receiveAck >>> message: $message")

        // find the presentation record of the received ack
        return getOrCreateRecord(message.thread!!.thid, PresentationExchangeV10State.STATE_PRESENTATION_SENT)
            .thenCompose { record: PresentationExchangeV10Record ->
                with(record) {
                    state = PresentationExchangeV10State.STATE_ACKED
                    comment = message.comment
                    /**
                     * A null result throws inside the stage, failing the future without saving.
                     */
                    ackStatus = AckStatus.from(message.status)!!
                }

                // on success, return record; on failure, return error
                record.save(storage).thenApply { record }
            }
    }

    /**
     * The other party can report an error in the presentation exchange process
     * with the problem report message.
     * @param message Problem report message
     */
    fun receiveReport(message: Report): CompletableFuture<PresentationExchangeV10Record> {
        Log.debugTagged(TAG, "receiveReport >>> message: $message")

        // find the presentation record by the thread_id of the received report
        return getOrCreateRecord(threadId = message.thread!!.thid)
            .thenCompose { record ->
                // save(or update) record state to none(null)
                with(record) {
                    /**
                     * A null state marks the exchange as ended by a problem report; the problem
                     * text is kept in error.
                     */
                    state = null
                    error = message.problem
                }
                // on success, return record; on failure, return error
                record.save(storage).thenApply { record }
            }
    }

    /**
     * Finds the presentation record by thread_id (filtered by state if given),
     * or creates a new record if no thread_id is given.
     * Fails if no record is found or the found record is expired.
     *
     * @param threadId thread_id in message
     * @param state check returned record.state is equal to this state
     * @return CompletableFuture<PresentationExchangeV10Record>
     */
    fun getOrCreateRecord(
        threadId: String? = null,
        state: PresentationExchangeV10State? = null
    ): CompletableFuture<PresentationExchangeV10Record> {
        return if (threadId != null) {

            // The state filter applies only when a state is given, so receiveReport matches a
            // record in any state.
            val conditions = if (state != null) mapOf("state" to state.value) else mapOf()
            PresentationExchangeV10Record.retrieveByThreadId(
                storage, threadId, conditions
            ).thenApply { record ->
                if (record != null) {
                    /**
                     * Converts the configured expiration to seconds for isExpired, e.g. 300000
                     * becomes 300.
                     */
                    val timeoutInSecond = SsiSdk.config.service.sessionExpiration / 1000
                    if (!record.isExpired(timeoutInSecond)) {
                        record
                    } else {
                        val err = "failed to get record. timeoutInSecond: $timeoutInSecond, record: $record, err: expired record"
                        Log.errorTagged(TAG, err)
                        throw SsiException(err)
                    }
                } else {
                    val err = "failed to get record. thread_id: $threadId, state: $state, err: no record"
                    Log.errorTagged(TAG, err)
                    throw SsiException(err)
                }
            }
        } else {
            // Without a thread id, nothing is looked up and this never fails; the fresh record is
            // not saved until the caller saves it.
            CompletableFuture.completedFuture(PresentationExchangeV10Record())
        }
    }

    /**
     * Creates Ack message for presentation.
     *
     * @param status ack status type
     * @param record presentation record
     */
    fun createAck(status: AckStatus, record: PresentationExchangeV10Record): CompletableFuture<Ack> {
        Log.debugTagged(TAG, "createAck >>> status: $status, record: $record")

        val message = Ack(status = status.value).apply {
            thread = Thread(thid = record.threadId!!)
        }
        Log.traceTagged(TAG, "created new presentation ack. message: $message")

        // mark the record as acked
        record.state = PresentationExchangeV10State.STATE_ACKED

        // save(or update) record with the acked state and delete the record
        return record.save(storage).thenCompose {
            record.delete(storage).thenApply {
                message
            }
        }
    }
}
