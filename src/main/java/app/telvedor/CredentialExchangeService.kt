/*
 * Drives both the sending and receiving sides of a credential exchange, keeping one
 * CredentialExchangeV10Record per thread in RecordStorage and moving its state forward as each
 * message is built or received. Create methods build the outgoing message, update and save the
 * record, and only then hand the message back. Receive methods use getOrCreateRecord to look up
 * the record by the message's thread id and the state it should already be in, then update and
 * save it. The expected order is Proposal, Offer, Request, Credential, Ack. For example,
 * receiveOffer only finds a record in STATE_PROPOSAL_SENT, and receiveRequest only one in
 * STATE_OFFER_SENT. Exceptions thrown inside the chained CompletableFuture stages complete the
 * returned future exceptionally.
 */
package app.telvedor

import app.credential.SsiSdk
import app.credentials.CredentialApi
import app.messaging.attachment.AttachmentData
import app.plugin.profile.PluginContext
import app.sdk.agent.storage.RecordStorage
import app.util.Log
import com.google.gson.Gson
import com.skt.ssi.api.AckStatus
import com.skt.ssi.api.CredentialValue
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.messaging.Thread
import com.skt.ssi.messaging.decorators.attachment.AttachmentDataBase64
import com.skt.ssi.protocols.issue_credential.v1_0.CredentialExchangeV10Message
import com.skt.ssi.protocols.issue_credential.v1_0.CredentialExchangeV10Record
import com.skt.ssi.protocols.issue_credential.v1_0.CredentialExchangeV10State
import java.util.concurrent.CompletableFuture

class CredentialExchangeService(session: PluginContext) {
    private val tag = CredentialExchangeService::class.java.simpleName
    /**
     * Both dependencies are taken from the plugin's instance container when the object is built;
     * if an entry is missing, the cast throws and construction fails.
     */
    private val talvoVia = session.context.container.instances[CredentialApi::class.java] as CredentialApi
    private val storage = session.context.container.instances[RecordStorage::class.java] as RecordStorage

    /**
     * 스레드 아이디(threadId)와 상태 정보를 이용해 레코드를 찾음.
     * 스레드 아이디가 없으면 새 레코드를 만듦
     */
    private fun getOrCreateRecord(
        threadId: String? = null,
        state: CredentialExchangeV10State? = null
    ): CompletableFuture<CredentialExchangeV10Record> {
        // With no thread id, a new unsaved record is returned; with a thread id, the record must
        // already exist in storage.
        return if (threadId != null) {
            // A null state matches a record in any state; otherwise the query filters on
            // state.value, so a record in a different state is reported as missing.
            val query = when (state) {
                null -> emptyMap()
                else -> mapOf("state" to state.value)
            }
            CredentialExchangeV10Record.retrieveByThreadId(storage, threadId, query).thenApply { existingRecord: CredentialExchangeV10Record? ->
                if (existingRecord != null) {
                    // sessionExpiration is divided by 1000, so it is treated as milliseconds; for
                    // example, 300000 gives a 300-second window. Integer division truncates, so
                    // 1500 gives 1.
                    val timeoutInSecond = SsiSdk.config.service.sessionExpiration / 1000
                    if (!existingRecord.isExpired(timeoutInSecond)) {
                        existingRecord
                    } else {
                        val errMsg =
                            "failed to get record. timeoutInSecond: $timeoutInSecond, record: ${existingRecord}, err: expired record"
                        Log.errorTagged(tag, errMsg)
                        // Throwing inside thenApply completes the returned future exceptionally
                        // with this SsiException; callers see a failed future, not a thrown call.
                        throw SsiException(errMsg)
                    }
                } else {
                    val errMsg =
                        "failed to get record. thread_id: $threadId, state: $state, err: no record"
                    Log.errorTagged(tag, errMsg)
                    throw SsiException(errMsg)
                }
            }
        } else {
            CompletableFuture.completedFuture(CredentialExchangeV10Record())
        }
    }

    /**
     * 크리덴셜 제안 (1.Proposal -> 2.Offer -> 3.Request -> 4.Issue -> 5.Store)
     */
    fun createProposal(
        connectionId: String,
        credentialProposal: String?,
        schemaId: String?,
        credDefId: String?,
        comment: String?
    ): CompletableFuture<CredentialExchangeV10Message.Proposal> {
        Log.debugTagged(
            tag,
            "createProposal >>> connectionId: $connectionId, proposal: $credentialProposal, schemaId: $schemaId, credDefId: $credDefId" + "comment: $comment"
        )

        // The proposal's id becomes the record's thread id, so an offer that replies with this id
        // as its thid can find the record in receiveOffer.
        val message = CredentialExchangeV10Message.Proposal(credentialProposal, schemaId, credDefId)
        message.comment = comment
        Log.traceTagged(tag, "created new credential proposal. message: ${message}")

        val record = CredentialExchangeV10Record().apply {
            // message.id!! throws if the new message has no id.
            threadId = message.id!!
            state = CredentialExchangeV10State.STATE_PROPOSAL_SENT
            this.connectionId = connectionId
            this.schemaId = schemaId
            this.credentialDefinitionId = credDefId
            this.credentialProposal = credentialProposal
            this.comment = comment
        }

        // The message is returned only after the record is saved; if the save fails, the returned
        // future fails.
        return record.save(storage).thenApply { message }
    }

    /**
     * 크레덴셜 제안 메시지 수신
     */
    fun receiveProposal(
        connectionId: String,
        message: CredentialExchangeV10Message.Proposal
    ): CompletableFuture<CredentialExchangeV10Record> {
        Log.debugTagged(tag, "receiveProposal >>> connectionId: $connectionId, message: $message")

        // Called with no arguments, getOrCreateRecord always yields a new record, so each received
        // proposal starts its own record.
        return getOrCreateRecord().thenCompose { record: CredentialExchangeV10Record ->
            record.apply {
                threadId = message.id!!
                state = CredentialExchangeV10State.STATE_PROPOSAL_RECEIVED
                this.connectionId = connectionId
                schemaId = message.schemaId
                credentialDefinitionId = message.credDefId
                credentialProposal = message.proposal
            }
            record.save(storage).thenApply { record }
        }
    }

    /**
     * 크리덴셜 오퍼 메시지 생성
     */
    fun createOffer(
        connectionId: String,
        credDefId: String,
        preview: List<CredentialValue>,
        record: CredentialExchangeV10Record
    ): CompletableFuture<CredentialExchangeV10Message.Offer> {
        Log.debugTagged(
            tag,
            "createOffer >>> connectionId: $connectionId, credDefId: $credDefId, preview: $preview, record: $record"
        )

        return talvoVia.fetchCredentialJson(credDefId)
            .thenApply { offer ->
                talvoVia.encodeAttributes(offer, preview)
            }
            .thenCompose { credOffer ->
                val attachments = listOf(
                    AttachmentDataBase64(credOffer).toDecorator("indy", "hlindy/cred@v1.0")
                )
                val message = CredentialExchangeV10Message.Offer(
                    CredentialExchangeV10Message.Preview(preview),
                    attachments
                ).apply {
                    // If the record already has a thread id, for example from a received proposal,
                    // the offer is threaded to it; for a fresh record the thread stays unset.
                    this.thread = record.threadId?.let { threadId -> Thread(threadId) }
                }

                Log.traceTagged(tag, "created new credential offer. message: $message")

                record.apply {
                    // For a fresh record the offer's own id becomes the thread id, and later
                    // requests, credentials and acks carry it as their thid.
                    threadId = threadId ?: message.id
                    state = CredentialExchangeV10State.STATE_OFFER_SENT
                    this.connectionId = connectionId
                    credentialDefinitionId = credDefId
                    credentialPreview = preview
                    credentialOffer = credOffer
                }

                record.save(storage).thenApply { message }
            }
    }

    /**
     * 오퍼 메시지 수신
     */
    fun receiveOffer(
        connectionId: String,
        message: CredentialExchangeV10Message.Offer
    ): CompletableFuture<CredentialExchangeV10Record> {
        Log.debugTagged(tag, "receiveOffer >>> connectionId: $connectionId, message: $message")

        // thid is null when the offer does not reply to a thread, and then a new record is
        // created. Otherwise the record must be in STATE_PROPOSAL_SENT and not expired, or the
        // future fails.
        return getOrCreateRecord(message.thread?.thid, CredentialExchangeV10State.STATE_PROPOSAL_SENT).thenCompose { record ->
            val credOffer = AttachmentDataBase64.decodeAttachmentData(message.offers.first())
            // The value returned here is what gets stored as the record's credential definition
            // id.
            val credDefId = talvoVia.getRevocationState(credOffer)
            record.apply {
                /**
                 * An existing thread id is kept; otherwise the offer's id is adopted, which
                 * matches the thread id the sender stored in createOffer.
                 */
                threadId = threadId ?: message.id!!
                state = CredentialExchangeV10State.STATE_OFFER_RECEIVED
                this.connectionId = connectionId
                credentialOffer = credOffer
                credentialPreview = message.preview.attributes
                credentialDefinitionId = credDefId
            }
            record.save(storage).thenApply { record }
        }
    }

    /**
     * 크레덴셜 요청 생성
     */
    fun createRequest(record: CredentialExchangeV10Record): CompletableFuture<CredentialExchangeV10Message.Request> {
        Log.debugTagged(tag, "createRequest >>> record: $record")

        // Requires credentialOffer to be set, as receiveOffer does. The future yields a pair that
        // is split into the request and its metadata.
        return talvoVia.createCredentialRequest(record.credentialOffer!!)
            .thenCompose { (credReq, credReqMeta) ->
                val attachments = listOf(
                    AttachmentDataBase64(credReq).toDecorator("indy", "hlindy/cred@v1.0")
                )
                val message = CredentialExchangeV10Message.Request(attachments).apply {
                    thread = Thread(record.threadId!!)
                }

                Log.traceTagged(tag, "created new credential request. message: $message")

                record.apply {
                    state = CredentialExchangeV10State.STATE_REQUEST_SENT
                    credentialRequest = credReq
                    // The request metadata stays on the record because storeCredential needs it,
                    // together with the raw credential, once the credential arrives.
                    credentialRequestMetadata = credReqMeta
                }

                record.save(storage).thenApply { message }
            }
    }

    /**
     * 크레덴셜 요청 수신
     */
    fun receiveRequest(message: CredentialExchangeV10Message.Request): CompletableFuture<CredentialExchangeV10Record> {
        Log.debugTagged(tag, "receiveRequest >>> message: $message")

        // thread!! throws at once, before any future is built, if the request carries no thread.
        // The matching record must be in STATE_OFFER_SENT.
        return getOrCreateRecord(message.thread!!.thid, CredentialExchangeV10State.STATE_OFFER_SENT).thenCompose { record ->
            record.apply {
                state = CredentialExchangeV10State.STATE_REQUEST_RECEIVED
                credentialRequest = AttachmentDataBase64.decodeAttachmentData(message.requests.first())
            }
            record.save(storage).thenApply { record }
        }
    }

    /**
     * 크레덴셜 발행
     */
    fun telveDor(
        credNo: Long,
        record: CredentialExchangeV10Record
    ): CompletableFuture<CredentialExchangeV10Message.Credential> {
        Log.debugTagged(tag, "telveDor >>> credNo: $credNo, record: $record")

        // createOffer and receiveRequest must already have filled these three fields; a missing
        // one throws before any future is created.
        val credOffer = record.credentialOffer!!
        val credRequest = record.credentialRequest!!
        val credPreview = record.credentialPreview!!

        // credNo is passed to createProof and also saved as credentialNo. The future's pair is the
        // credential and its revocation id.
        return talvoVia.createProof(credOffer, credRequest, credPreview, credNo)
            .thenCompose { (cred, credRevId) ->
                val credDefId = talvoVia.getRevocationState(cred)
                val revRegId = talvoVia.getCredentialSchema(cred)

                Log.infoTagged(
                    tag,
                    "issued new credential. credNo: $credNo, credDefId: $credDefId, revRegId: $revRegId, credRevId: $credRevId"
                )

                val attachments = listOf(
                    AttachmentDataBase64(cred).toDecorator("indy", "hlindy/cred@v1.0")
                )
                val message = CredentialExchangeV10Message.Credential(attachments).apply {
                    thread = Thread(record.threadId!!)
                }

                Log.traceTagged(tag, "created new credential. message: $message")

                record.apply {
                    state = CredentialExchangeV10State.STATE_ISSUED
                    credentialNo = credNo
                    credentialDefinitionId = credDefId
                    revocationRegistryId = revRegId
                    revocationId = credRevId
                    rawCredential = cred
                }

                record.save(storage).thenApply { message }
            }
    }

    /**
     * 크레덴셜 수신 후 저장
     */
    fun receiveCredential(message: CredentialExchangeV10Message.Credential): CompletableFuture<CredentialExchangeV10Record> {
        Log.debugTagged(tag, "receiveCredential >>> message: $message")

        // The matching record must be in STATE_REQUEST_SENT, the state createRequest leaves it in.
        return getOrCreateRecord(message.thread!!.thid, CredentialExchangeV10State.STATE_REQUEST_SENT).thenCompose { record ->
            record.apply {
                state = CredentialExchangeV10State.STATE_CREDENTIAL_RECEIVED
                rawCredential = AttachmentDataBase64.decodeAttachmentData(message.credentials.first())
            }

            // The record is saved first with its new state and raw credential, then
            // storeCredential saves it again with credentialId and credential. The caller gets the
            // record only after both saves.
            record.save(storage).thenCompose {
                storeCredential(record)
            }.thenApply {
                record
            }
        }
    }

    /**
     * 크레덴셜을 저장하고 레코드에 크레덴셜 아이디와 정보를 기록함
     */
    private fun storeCredential(record: CredentialExchangeV10Record): CompletableFuture<String> {
        Log.debugTagged(tag, "storeCredential >>> record: $record")

        // rawCredential, set by receiveCredential, and credentialRequestMetadata, set by
        // createRequest, must both be present.
        return talvoVia.storeCredential(record.rawCredential!!, record.credentialRequestMetadata!!).thenCompose { credId ->
            Log.infoTagged(tag, "it saved the credential. credId: $credId")

            talvoVia.getCredentialInfo(credId).thenCompose { credentialInfo ->
                record.apply {
                    this.credentialId = credId
                    // The credential info is serialized to a JSON string with a new Gson instance.
                    this.credential = Gson().toJson(credentialInfo)
                }
                record.save(storage)
            }.thenApply {
                // This future completes with the id returned by talvoVia; receiveCredential
                // ignores it and returns the record instead.
                credId
            }
        }
    }

    /**
     * ACK 생성 후 레코드 삭제
     */
    fun createAck(
        status: AckStatus,
        record: CredentialExchangeV10Record
    ): CompletableFuture<CredentialExchangeV10Message.Ack> {
        Log.debugTagged(tag, "createAck >>> status: $status, record: $record")

        val message = CredentialExchangeV10Message.Ack(status.value).apply {
            thread = Thread(record.threadId!!)
        }
        Log.traceTagged(tag, "created new credential ack. message: $message")

        // The ACKED state is saved first, and delete runs only after that save succeeds. The
        // message is returned once both steps finish.
        record.state = CredentialExchangeV10State.STATE_ACKED
        return record.save(storage).thenCompose {
            record.delete(storage).thenApply { message }
        }
    }

    /**
     * ACK 수신
     */
    fun receiveAck(message: CredentialExchangeV10Message.Ack): CompletableFuture<CredentialExchangeV10Record> {
        Log.debugTagged(tag, "receiveAck >>> message: $message")

        // The matching record must be in STATE_ISSUED. Unlike createAck, this path keeps the
        // record instead of deleting it.
        return getOrCreateRecord(message.thread!!.thid, CredentialExchangeV10State.STATE_ISSUED).thenCompose { record ->
            record.state = CredentialExchangeV10State.STATE_ACKED
            // If AckStatus.from returns null for the received status, !! throws inside the stage
            // and the returned future fails.
            record.ackStatus = AckStatus.from(message.status)!!
            record.save(storage).thenApply { record }
        }
    }

    /**
     * 문제 리포트 수신
     */
    fun receiveReport(message: CredentialExchangeV10Message.Report): CompletableFuture<CredentialExchangeV10Record> {
        Log.debugTagged(tag, "receiveReport >>> message: $message")

        // With no state filter, a report matches the thread's record in any state; the state is
        // cleared and the problem is stored in error.
        return getOrCreateRecord(message.thread!!.thid).thenCompose { record ->
            record.state = null
            record.error = message.problem
            record.save(storage).thenApply { record }
        }
    }
}
