/*
 * Maps each store action to an ActionOutcome and runs the SDK work behind it as RxJava jobs,
 * mostly on the IO scheduler. Requests return an idle outcome at once; their results come back
 * through dispatch as follow-up actions, the reply actions map to a ChannelState carrying a
 * ChannelResponse, and errors from any job go through fail into GetSomeError. The action store,
 * mediator client and confirmation listeners are set by setters after construction and must be in
 * place before the actions that use them: dispatch and push do nothing without a store, and
 * mediator() throws without a client. The companion's static functions hold the steps of the
 * multi-stage flows (sign-up, connection, message fetching, restore, wallet and user-data
 * deletion) and their follow-up dispatches.
 */
package agent.session

import android.content.Context
import android.util.Log
import app.credential.InboundMessage
import app.credential.OutboundMessage
import app.credential.CredentialProposal
import app.credential.PresentationProposal
import app.credential.SsiClient
import app.credential.list.SsiMessageClient
import app.credential.store.PairwiseConnector
import app.credential2.AckListener
import app.credential2.CloudMessageDispatcher
import app.credential2.CredentialHandler
import app.crypto.keystore.WalletKeys
import com.google.gson.Gson
import com.skt.ssi.api.PresentationProof
import com.skt.ssi.api.SelectedCredential
import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message
import com.skt.ssi.storage.UserDataV10Record
import com.weldano.initial.channel.ChannelPayload
import com.weldano.initial.channel.ChannelState
import com.weldano.initial.channel.EventChannelHandler
import com.weldano.initial.channel.SsiEvent
import com.weldano.initial.common.Action
import com.weldano.initial.common.RestoreError
import com.weldano.initial.common.model.ChannelResponse
import com.weldano.initial.common.model.EventChannelResponse
import com.weldano.initial.common.model.FlutterOutboundMessage
import com.weldano.initial.common.model.PairwiseData
import com.weldano.initial.common.model.SSIChannelError
import com.weldano.initial.common.model.SSIChannelResponse
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import java.util.function.Function
import kotlin.jvm.internal.Ref

/**
 * The reducer of the SSI store: each Flutter request starts its SDK call and leaves the channel pending; the result
 * comes back into the store as a Response action (or GetSomeError), which reduces to the ChannelState that answers
 * Flutter. The confirm* requests hand the user's answer to the listeners that unblock the protocol callbacks.
 */
class SsiActionHandler(
    private val applicationContext: Context,
    private val ssiService: SsiClient,
    private val eventChannelHandler: EventChannelHandler,
    private val pairwiseConnector: PairwiseConnector,
    private val credentialHandler: CredentialHandler,
    private val messageDispatcher: CloudMessageDispatcher,
    private val ackListener: AckListener
) {
    /**
     * Invoked by ConfirmCredentialPreview with the user's decision; only the last listener set is
     * kept, and when none is set the request is still answered as a success.
     */
    private var signedListener: ((Boolean) -> Unit)? = null
    /**
     * Receives the parsed proof from ConfirmPresentationPreview, or null when the request carried
     * none.
     */
    private var presentationProofListener: ((PresentationProof?) -> Unit)? = null
    /**
     * Receives the non-null selected credentials from ConfirmSelectedCredential, or null when the
     * request had no selectedCredentials.
     */
    private var credentialSelectListener: ((List<SelectedCredential>?) -> Unit)? = null
    /**
     * The agency client behind mediator(); GetMessages, SetWebHook and the cloud-agent sign-up
     * need it set first.
     */
    private var messageClient: SsiMessageClient? = null
    /**
     * Target of dispatch and push; until it is set, follow-up actions and pushed states are
     * dropped.
     */
    private var actionStore: ActionStore? = null
    /**
     * Holds every subscription this handler starts, so disposeAllJobs can cancel them together.
     */
    private val jobs = CompositeDisposable()

    fun setSignedListener(listener: (Boolean) -> Unit) {
        signedListener = listener
    }

    fun setPresentationProofListener(listener: (PresentationProof?) -> Unit) {
        presentationProofListener = listener
    }

    fun setCredentialSelectListener(listener: (List<SelectedCredential>?) -> Unit) {
        credentialSelectListener = listener
    }

    fun setInitialMediator(client: SsiMessageClient) {
        messageClient = client
    }

    fun setActionStore(store: ActionStore) {
        actionStore = store
    }

    fun disposeAllJobs() {
        // clear disposes the jobs but keeps the container usable, so later requests can still add
        // new ones; dispose would make it reject them.
        jobs.clear()
    }

    /**
     * Called for every action; as an expression with no else branch the when must cover every
     * Action, so a new action type does not compile until it gets a branch here.
     */
    fun reduce(action: Action): ActionOutcome = when (action) {
        is Action.StartCloudAgentInit -> start(action.data) {
            // The session chain runs on an IO thread, its Boolean passes through ResultMapper, and
            // the two handlers receive the outcome or the error together with the request.
            jobs.add(Single.fromCallable(SessionCallable(this)).subscribeOn(io()).typed<Boolean>().map(ResultMapper(this)).typed<Boolean>()
                .subscribe(CloudAgentResultConsumer(action, this), CloudAgentInitFailureHandler(action, this)))
        }
        is Action.RequestCredentials -> start(action.data) {
            // The credential list is wrapped in ResponseCredentials and dispatched; a failure
            // becomes GetSomeError through fail.
            answer(action, action.data.channel, ssiService.listCredentials()) {
                Action.ResponseCredentials(ChannelPayload(action.data.channel, SSIChannelResponse(true, it)))
            }
        }
        is Action.RequestRevocationState -> start(action.data) {
            // A missing or non-string credentialId throws here, inside start, so the request is
            // answered at once as a failure.
            answer(action, action.data.channel, ssiService.checkRevocation(action.data.value["credentialId"] as String)) {
                Action.ResponseRevocationState(ChannelPayload(action.data.channel, SSIChannelResponse(true, it)))
            }
        }
        is Action.RequestPairwiseData -> start(action.data) {
            val challenge = action.data.value["challenge"] as String
            // The wait for pairwise data is subscribed before the challenge is handled, so data
            // produced while handleChallenge runs finds a subscriber; firstOrError ends the wait
            // after the first item.
            val waiting = pairwiseConnector.pairwiseObservable.firstOrError()
                .subscribe(PairwiseDataConsumer(this, action), RequestPairwiseFailureHandler(action, this))
            jobs.add(waiting)
            // If handling the challenge fails, the pending wait is disposed so it cannot answer
            // this request later, and the error is reported on the channel.
            jobs.add(Completable.fromAction { pairwiseConnector.handleChallenge(challenge) }.subscribeOn(io())
                .subscribe({}, { waiting.dispose(); routePairwiseError(action, this, it) }))
        }
        is Action.ConnectionInvitation -> start(action.data) {
            // The invitation text is processed as an inbound message; the outbound reply is what
            // Flutter later sends as the connection request.
            val invitation = InboundMessage(action.data.value["invitation"] as String)
            jobs.add(single(ssiService.processMessage(invitation))
                .subscribe(ConnectionInvitationConsumer(action, this), ConnectionInvitationFailureHandler(this, action)))
        }
        is Action.ListenConnectionState -> {
            // Only the first pairwise emission is taken; this branch is not wrapped in start, so a
            // throw here does not become a failed outcome.
            jobs.add(pairwiseConnector.pairwiseObservable.take(1)
                .subscribe(ListenConnectionStateConsumer(action, this), ThrowableSink.INSTANCE))
            pending()
        }
        is Action.GetPingRespond -> {
            // The ping event is emitted on the main thread, where Flutter expects event-sink
            // calls; the Boolean it yields records whether a Dart listener was attached.
            jobs.add(Single.create(SessionCallback(this, action.data.value.toJSonString()).typed<Boolean>())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(GetPingRespondSuccessHandler(action), GetPingRespondFailureHandler(action)))
            pending()
        }
        is Action.GetCredentialPropose -> start(action.data) {
            val params = action.data.value
            // Each proposal field is optional; a missing key gives null instead of throwing.
            val proposal = CredentialProposal(
                params["proposal"] as String?, params["schemaId"] as String?,
                params["credDefId"] as String?, params["comment"] as String?
            )
            // The did is required; without it the cast throws inside start and the request fails
            // at once.
            jobs.add(single(ssiService.sendProtocolMessage(params["did"] as String, proposal))
                .subscribe(CredentialProposeSuccessHandler(this, action), CredentialProposeFailureHandler(action, this)))
        }
        is Action.RequestDispatch -> start(action.data) {
            // The message text goes through the SDK's protocol handlers; the outbound answer
            // returns to Flutter as ResponseDispatch.
            val inbound = InboundMessage(action.data.value["message"] as String)
            jobs.add(single(ssiService.processMessage(inbound))
                .subscribe(RequestDispatchConsumer(action, inbound, this), RequestDispatchFailureHandler(action, this)))
        }
        is Action.GetMessages -> start(action.data) {
            // count and dataRef are shared across the fetch chain: count starts at 0 and rises
            // once per fetched message, and dataRef keeps the message being processed for the
            // error log.
            val count = Ref.ObjectRef<Any?>().apply { element = 0 }
            val dataRef = Ref.ObjectRef<Any?>()
            // concatMap processes fetched messages one at a time in arrival order; the completion
            // callback then answers the channel with the count, for example 3 after three
            // messages.
            jobs.add(mediator().fetchMessages().subscribeOn(io())
                .concatMap(GetMessagesMapper(action, count, dataRef, this).typed<InboundMessage, ObservableSource<OutboundMessage>>())
                .subscribe(GetMessagesConsumer(count, action, this), GetMessagesFailureHandler(count, dataRef, action, this)) {
                    dispatch(Action.LoadingGetMessages(ChannelPayload(action.data.channel, SSIChannelResponse(true, count.element!!))))
                })
        }
        is Action.OutboundMessageArrived<*> -> {
            // The outbound message is emitted to Flutter as an event on the main thread; no
            // channel is answered for this action.
            jobs.add(Single.create(OutboundMessageEmitter(this, action).typed<Boolean>()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(OutboundMessageResultHandler(action), OutboundMessageFailureHandler(action)))
            pending()
        }
        is Action.SendBasicMessage -> start(action.data) {
            val params = action.data.value
            // sendTrustPing takes the did and the message text; the outbound result goes to
            // Flutter as ResponseBasicMessage.
            jobs.add(single(ssiService.sendTrustPing(params["did"] as String, params["message"] as String))
                .subscribe(SendBasicMessageConsumer(this, action), SendBasicMessageFailureHandler(action, this)))
        }
        is Action.ConfirmCredentialPreview -> start(action.data) {
            // Only a Boolean true under confirmed counts; a missing map, a missing key or the
            // string "true" all give false.
            val confirmed = (action.data.value as Map<*, *>?)?.get("confirmed") == true
            // The listener is invoked before the success state is pushed, so the protocol side is
            // unblocked first.
            signedListener?.invoke(confirmed)
            push(ChannelState(ActionState.Success(), action.data.channel, SSIChannelResponse(true, confirmed)))
        }
        is Action.GetPresentationPropose -> start(action.data) {
            val params = action.data.value
            // The proposal arrives as nested maps from Flutter; a round trip through a Gson tree
            // turns it into the SDK's Preview type.
            val preview = Gson().fromJson(Gson().toJsonTree(params["proposal"]), PresentationExchangeV10Message.Preview::class.java)
            jobs.add(single(ssiService.sendQuataVelMessage(params["did"] as String, PresentationProposal(preview)))
                .subscribe(PresentationProposeSuccessHandler(action, this), PresentationProposeFailureHandler(action, this)))
        }
        is Action.ConfirmSelectedCredential -> start(action.data) {
            val selected = action.data.value["selectedCredentials"]?.let {
                Gson().fromJson<List<SelectedCredential?>>(Gson().toJsonTree(it), CredentialListToken().type)
            }
            // Null entries are removed before the listener sees the list; the channel answer is
            // true whenever selectedCredentials was present, even when the list is empty.
            credentialSelectListener?.invoke(selected?.filterNotNull())
            push(ChannelState(ActionState.Success(), action.data.channel, SSIChannelResponse(true, selected != null)))
        }
        is Action.ConfirmPresentationPreview -> start(action.data) {
            val proof = action.data.value["presentationProof"]?.let {
                // The proof is converted the same way; the channel answers true only when a proof
                // was present.
                Gson().fromJson(Gson().toJsonTree(it), PresentationProof::class.java)
            }
            presentationProofListener?.invoke(proof)
            push(ChannelState(ActionState.Success(), action.data.channel, SSIChannelResponse(true, proof != null)))
        }
        is Action.RequestSigning -> start(action.data) {
            val params = action.data.value
            // Signing and encryption share sign: the message text is encoded as UTF-8, Kotlin's
            // default for toByteArray, and only the resulting bytes are answered.
            sign(action, action.data.channel) {
                ssiService.sign(params["key"] as String, (params["message"] as String).toByteArray())
            }
        }
        is Action.RequestEncryption -> start(action.data) {
            val params = action.data.value
            sign(action, action.data.channel) {
                ssiService.anonCrypt(params["key"] as String, (params["message"] as String).toByteArray())
            }
        }
        is Action.RequestCredentialDelete -> start(action.data) {
            val credentialId = action.data.value["credentialId"] as String
            // A failed delete goes straight to fail; the consumer receives the credential id so
            // the answer can name it.
            jobs.add(single(ssiService.removeCredential(credentialId))
                .subscribe(CredentialDeleteConsumer(this, credentialId, action)) { fail(action, action.data.channel, it) })
        }
        is Action.RequestBackup -> start(action.data) {
            val path = action.data.value["path"] as String
            // createConnection is given the backup path and key; the outcome is reported through
            // RequestBackupConsumer.
            jobs.add(single(ssiService.createConnection(path, action.data.value["key"] as String))
                .subscribe(RequestBackupConsumer(this, action)) {
                    // The file at the path is removed before the failure is reported.
                    FileDeletionTask(File(path), this).run()
                    fail(action, action.data.channel, it)
                })
        }
        is Action.RequestRestore -> start(action.data) {
            val file = File(action.data.value["path"] as String)
            // RestoreCallback is handed the file, the wallet's key, the backup key and whether the
            // path names a regular file.
            RestoreCallback(this, file, walletKey(), action.data.value["key"] as String, action).accept(file.isFile)
        }
        is Action.RequestWalletDelete -> start(action.data) {
            val key = walletKey()
            // Logout and removal run in sequence; when either fails, the recovery function
            // supplies a replacement Single, doOnError sees only failures of that replacement, and
            // the error callback reports them.
            jobs.add(Single.fromFuture(ssiService.logoutAgent().thenCompose { ssiService.removeWallet(key) }.thenApply { Unit })
                .subscribeOn(io())
                .onErrorResumeNext(WalletDeleteRecoveryFunction(action, this).typed<Throwable, SingleSource<Unit>>())
                .doOnError(WalletDeleteFailureHandler(action))
                .subscribe(WalletDeleteSuccessHandler(action, this)) { fail(action, action.data.channel, it) })
        }
        is Action.RequestUserDataSave -> start(action.data) {
            val params = action.data.value
            val tag = params["tag"] as String
            // Records without an id are dropped; the ids go to TextHandleMapper with the value and
            // tag, and its String is the answer.
            jobs.add(single(ssiService.getUserDataByTag(tag)).map { records -> records.mapNotNull { it.id } }
                .map(TextHandleMapper(params["value"] as String, tag, this)).typed<String>()
                .subscribe(UserDataSaveConsumer(this, action)) { fail(action, action.data.channel, it) })
        }
        is Action.RequestUserDataLoad -> start(action.data) {
            // Each record's jsonValue is returned in order; an empty list is a valid answer when
            // no record has the tag.
            answer(action, action.data.channel, ssiService.getUserDataByTag(action.data.value["tag"] as String)) { records ->
                Action.ResponseUserDataLoad(ChannelPayload(action.data.channel, SSIChannelResponse(true, records.map { it.jsonValue })))
            }
        }
        is Action.RequestUserDataDelete -> start(action.data) {
            // Records without an id are dropped; the remaining ids go to UserDataDeleteMapper,
            // whose Boolean is the answer.
            jobs.add(single(ssiService.getUserDataByTag(action.data.value["tag"] as String)).map { records -> records.mapNotNull { it.id } }
                .map(UserDataDeleteMapper(this, action)).typed<Boolean>()
                .subscribe(UserDataDeleteConsumer(this, action)) { fail(action, action.data.channel, it) })
        }
        is Action.SetWebHook -> start(action.data) {
            // mediator() throws when no client is set, inside start, so the request fails at once.
            jobs.add(single(mediator().setWebhook(action.data.value["url"] as String))
                .subscribe(SetWebHookSuccessHandler(action, this), SetWebHookFailureHandler(action, this)))
        }
        is Action.DoneSdkInit -> reply(action.data)
        is Action.DoneCloudAgentInit<*> -> reply(action.data)
        is Action.DoneConnection<*> -> reply(action.data)
        is Action.ResponsePairwiseData -> reply(action.data)
        is Action.LoadingGetMessages -> reply(action.data)
        is Action.ResponseCredentialPropose -> reply(action.data)
        is Action.ResponsePresentationPropose -> reply(action.data)
        is Action.ResponseCredentials -> reply(action.data)
        is Action.ResponseRevocationState -> reply(action.data)
        is Action.ResponseBasicMessage -> reply(action.data)
        is Action.ResponseDispatch -> reply(action.data)
        is Action.ResponseCredentialDelete -> reply(action.data)
        is Action.ResponseBackup -> reply(action.data)
        is Action.ResponseRestore -> reply(action.data)
        is Action.ResponseWalletDelete -> reply(action.data)
        is Action.ResponseUserDataSave -> reply(action.data)
        is Action.ResponseUserDataLoad -> reply(action.data)
        is Action.ResponseUserDataDelete -> reply(action.data)
        is Action.ResponseSetWebHook -> reply(action.data)
        is Action.GetSomeError -> ChannelState(ActionState.Failure(), action.data.channel, action.data.value)
        is Action.RequestSdkInit -> pending()
    }

    /** Starts a request; a call that fails at once answers with its error (code 9999), else the channel waits. */
    private fun start(data: ChannelPayload<*>, request: () -> Unit): ActionOutcome = try {
        // Only exceptions thrown while the request is being started are caught here; errors inside
        // the started jobs arrive later through fail.
        request()
        // Idle leaves the channel open for the Response or GetSomeError action that follows.
        pending()
    } catch (e: Exception) {
        // The failed state carries the exception and no value.
        ChannelState(ActionState.Failure(e), data.channel)
    }

    private fun pending() = ActionOutcome(ActionState.Idle())

    /**
     * Every reply action's value must be a ChannelResponse or null; any other type throws
     * ClassCastException.
     */
    private fun reply(data: ChannelPayload<*>) =
        ChannelState(ActionState.Success(), data.channel, data.value as ChannelResponse?)

    /**
     * Shared by the one-step requests: the future's value is turned into its Response action and
     * dispatched, and any failure goes through fail.
     */
    private fun <T : Any> answer(request: Action, channel: MethodChannel.Result, future: CompletableFuture<T>, response: (T) -> Action) {
        jobs.add(single(future).subscribe({ dispatch(response(it)) }, { fail(request, channel, it) }))
    }

    /** The bytes the wallet makes of the message, Base64, answered directly: these requests have no Response action. */
    private fun sign(request: Action, channel: MethodChannel.Result, call: () -> ByteArray) {
        // The SDK call runs on an IO thread; result bytes 0x01 0x02 answer as "AQI=". Errors go
        // through fail.
        jobs.add(Single.fromCallable(call).subscribeOn(io()).subscribe({
            push(ChannelState(ActionState.Success(), channel, SSIChannelResponse(true, Base64.getEncoder().encodeToString(it))))
        }, { fail(request, channel, it) }))
    }

    /**
     * Without a store the action is dropped.
     */
    private fun dispatch(action: Action) {
        actionStore?.dispatch(action)
    }

    private fun push(outcome: ActionOutcome) {
        // Sends the state straight to the store's subject, bypassing reduce.
        actionStore?.getStateSubject()?.onNext(outcome)
    }

    private fun fail(request: Action, channel: MethodChannel.Result, error: Throwable) {
        // Futures finished with join fail with CompletionException, so its cause is unwrapped: a
        // wrapped IllegalStateException("x") reports "x"; a CompletionException without a cause is
        // kept as it is.
        val cause = if (error is CompletionException) error.cause ?: error else error
        Log.e(TAG, "${request.name} failed: ${cause.message}")
        // The error travels as GetSomeError, which reduce maps to a failed ChannelState on the
        // same channel.
        dispatch(Action.GetSomeError(ChannelPayload(channel, SSIChannelError(request.name, cause.message, ErrorMapper(cause).toJson()))))
    }

    /** Sends an event to Flutter; false when no Dart listener is attached. */
    private fun emit(event: SsiEvent, values: Any): Boolean {
        // The event goes out as the JSON of an EventChannelResponse naming the event and its
        // values.
        val sink = eventChannelHandler.eventSink ?: return false
        sink.success(EventChannelResponse(event.eventName, values).toJSonString())
        return true
    }

    /**
     * Throws NullPointerException when setInitialMediator was never called.
     */
    private fun mediator() = messageClient!!

    // The wallet's access key, the one the SDK was initialized with.
    private fun walletKey() = WalletKeys.signSeed(applicationContext)

    /**
     * Single.fromFuture blocks the thread it subscribes on until the future completes, so
     * subscribeOn moves that wait onto the IO scheduler.
     */
    private fun <T> single(future: CompletableFuture<T>): Single<T> = Single.fromFuture(future).subscribeOn(io())

    private fun io() = Schedulers.io()

    companion object {
        private const val TAG = "s"

        // The decompiled lambda classes are raw or typed Object; these give them the types of the streams they join.
        @Suppress("UNCHECKED_CAST")
        private fun <T> Single<*>.typed() = this as Single<T>

        @Suppress("UNCHECKED_CAST")
        private fun <T> SingleOnSubscribe<*>.typed() = this as SingleOnSubscribe<T>

        @Suppress("UNCHECKED_CAST")
        private fun <T, R> io.reactivex.functions.Function<*, *>.typed() =
            this as io.reactivex.functions.Function<T, R>

        // Copies only encPayload, endpoint and payload into the Flutter model.
        private fun outbound(message: OutboundMessage) =
            FlutterOutboundMessage(message.encPayload, message.endpoint, message.payload)

        // signUpMediator: sign up at the agency, wait a moment, sign in
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun routeEnsureSsiReadyAsync(session: SsiActionHandler): Any =
            (CompletableFuture.supplyAsync(SessionStateSupplier(session)) as CompletableFuture<Boolean>).thenApply(BooleanMapper.INSTANCE).join()

        // join blocks until sign-up completes and rethrows a failure as CompletionException, which
        // fail unwraps.
        @JvmStatic
        fun routeEnsureSsiReady(session: SsiActionHandler): Any = session.mediator().signUp().join()

        // The sign-up result is logged and passed on unchanged.
        @JvmStatic
        fun routeCompletedBoolean(signedUp: Boolean): Any = signedUp.also { Log.d(TAG, "signed up at the agency: $it") }

        // Blocks the calling thread for one second; the result is Unit.
        @JvmStatic
        fun routeSleepOneSecond(): Any = Thread.sleep(1000)

        // When sign-up failed, && short-circuits to false and sign-in is never attempted;
        // otherwise SessionSupplier runs first and then signIn's result is joined.
        @JvmStatic
        fun routeOnlineState(session: SsiActionHandler, signedUp: Boolean): Any = signedUp &&
            CompletableFuture.supplyAsync(SessionSupplier.INSTANCE).thenCompose { session.mediator().signIn() }.join()

        // The response's success flag is whether the agent came online, and its value is the
        // mediator's label.
        @JvmStatic
        fun routeStartCloudAgent(request: Action.StartCloudAgentInit, session: SsiActionHandler, online: Boolean) {
            session.dispatch(Action.DoneCloudAgentInit(ChannelPayload(request.data.channel, SSIChannelResponse(online, session.mediator().label))))
        }

        // Errors from the cloud-agent chain are reported on the request's channel.
        @JvmStatic
        fun routeStartCloudError(request: Action.StartCloudAgentInit, session: SsiActionHandler, error: Throwable) =
            session.fail(request, request.data.channel, error)

        // The pairwise data answers the pending RequestPairwiseData as a success.
        @JvmStatic
        fun routePairwiseDataReply(session: SsiActionHandler, request: Action.RequestPairwiseData, data: PairwiseData) =
            session.dispatch(Action.ResponsePairwiseData(ChannelPayload(request.data.channel, SSIChannelResponse(true, data))))

        // Failures of the challenge or of the wait for pairwise data are reported on the request's
        // channel.
        @JvmStatic
        fun routePairwiseError(request: Action.RequestPairwiseData, session: SsiActionHandler, error: Throwable) =
            session.fail(request, request.data.channel, error)

        // connectInvitation: Flutter sends the connection request; the pairwise data comes with the peer's pong
        @JvmStatic
        fun routeInvitationReply(request: Action.ConnectionInvitation, session: SsiActionHandler, message: OutboundMessage) {
            // ListenConnectionState goes out before DoneConnection, carrying the message's target
            // or an empty string when it has none.
            session.dispatch(Action.ListenConnectionState(ChannelPayload(request.data.channel, message.target ?: "")))
            session.dispatch(Action.DoneConnection(ChannelPayload(request.data.channel, SSIChannelResponse(true, outbound(message)))))
        }

        @JvmStatic
        fun routeInvitationError(session: SsiActionHandler, request: Action.ConnectionInvitation, error: Throwable) =
            session.fail(request, request.data.channel, error)

        // The pairwise data of the new connection starts the ping event to Flutter.
        @JvmStatic
        fun routeListenState(request: Action.ListenConnectionState, session: SsiActionHandler, data: PairwiseData) =
            session.dispatch(Action.GetPingRespond(ChannelPayload(request.data.channel, data)))

        // The emitter reports true only when a Dart listener received the event.
        @JvmStatic
        fun routeSendPing(session: SsiActionHandler, pairwise: String, emitter: SingleEmitter<Boolean>) =
            emitter.onSuccess(session.emit(SsiEvent.OnPingResponded, pairwise))

        @JvmStatic
        fun routePingRespondDone(request: Action.GetPingRespond, sent: Boolean) {
            Log.d(TAG, "${request.name}: event sent $sent")
        }

        @JvmStatic
        fun routePingRespondError(request: Action.GetPingRespond, error: Throwable) {
            Log.e(TAG, "${request.name}: ${error.message}")
        }

        // Logs the error without answering any channel.
        @JvmStatic
        fun routeSwallowPingError(error: Throwable) {
            Log.e(TAG, "no pairwise data: ${error.message}")
        }

        // The outbound message goes to Flutter in its reduced three-field form.
        @JvmStatic
        fun routeCredentialProposeReply(session: SsiActionHandler, request: Action.GetCredentialPropose, message: OutboundMessage) =
            session.dispatch(Action.ResponseCredentialPropose(ChannelPayload(request.data.channel, SSIChannelResponse(true, outbound(message)))))

        @JvmStatic
        fun routeCredentialProposeError(request: Action.GetCredentialPropose, session: SsiActionHandler, error: Throwable) =
            session.fail(request, request.data.channel, error)

        // Logs the message only; nothing is sent.
        @JvmStatic
        fun routeIgnoreOutbound(message: OutboundMessage) {
            Log.d(TAG, "not sent: $message")
        }

        @JvmStatic
        fun routePresentationReply(request: Action.GetPresentationPropose, session: SsiActionHandler, message: OutboundMessage) =
            session.dispatch(Action.ResponsePresentationPropose(ChannelPayload(request.data.channel, SSIChannelResponse(true, outbound(message)))))

        @JvmStatic
        fun routePresentationError(request: Action.GetPresentationPropose, session: SsiActionHandler, error: Throwable) =
            session.fail(request, request.data.channel, error)

        // The inbound message is not used in the answer; only the outbound reply is returned.
        @JvmStatic
        fun routeDispatchReply(request: Action.RequestDispatch, inbound: InboundMessage, session: SsiActionHandler, message: OutboundMessage) =
            session.dispatch(Action.ResponseDispatch(ChannelPayload(request.data.channel, SSIChannelResponse(true, outbound(message)))))

        @JvmStatic
        fun routeDispatchError(request: Action.RequestDispatch, session: SsiActionHandler, error: Throwable) =
            session.fail(request, request.data.channel, error)

        // getMessage: each message at the agency goes through the protocol handlers; their answers go to Flutter
        @JvmStatic
        fun routeFetchChain(request: Action.GetMessages, count: Ref.ObjectRef<Any?>, dataRef: Ref.ObjectRef<Any?>, session: SsiActionHandler, message: InboundMessage): Any {
            // The counter holds an Int boxed as Any?, so it is cast, raised by one and stored
            // back; after three messages it reads 3.
            count.element = count.element as Int + 1
            dataRef.element = message
            // Observable.fromFuture blocks until processing ends, so concatMap starts the next
            // message only afterwards.
            return Observable.fromFuture(session.ssiService.processMessage(message))
        }

        @JvmStatic
        fun routeFetchInbound(count: Ref.ObjectRef<Any?>, request: Action.GetMessages, session: SsiActionHandler, message: OutboundMessage) {
            // A message with a null or empty payload produces no action, so only messages with
            // something to send reach Flutter.
            if (!message.encPayload.isNullOrEmpty()) session.dispatch(Action.OutboundMessageArrived(message))
        }

        @JvmStatic
        fun routeFetchError(count: Ref.ObjectRef<Any?>, dataRef: Ref.ObjectRef<Any?>, request: Action.GetMessages, session: SsiActionHandler, error: Throwable) {
            // The log names how many messages were taken, the failing one included, and that
            // message; the request then fails as a whole.
            Log.e(TAG, "message ${count.element} failed: ${dataRef.element}")
            session.fail(request, request.data.channel, error)
        }

        // request.data must be an OutboundMessage, or the cast throws inside the emitter.
        @JvmStatic
        fun routeEmitOutbound(session: SsiActionHandler, request: Action.OutboundMessageArrived<*>, emitter: SingleEmitter<Boolean>) =
            emitter.onSuccess(session.emit(SsiEvent.OnOutboundMessageArrived, outbound(request.data as OutboundMessage)))

        // Outcomes of the event are only logged; this action answers no channel.
        @JvmStatic
        fun routeOutboundArrived(request: Action.OutboundMessageArrived<*>, sent: Boolean) {
            Log.d(TAG, "${request.name}: event sent $sent")
        }

        @JvmStatic
        fun routeOutboundError(request: Action.OutboundMessageArrived<*>, error: Throwable) {
            Log.e(TAG, "${request.name}: ${error.message}")
        }

        @JvmStatic
        fun routeBasicMessageReply(session: SsiActionHandler, request: Action.SendBasicMessage, message: OutboundMessage) =
            session.dispatch(Action.ResponseBasicMessage(ChannelPayload(request.data.channel, SSIChannelResponse(true, outbound(message)))))

        @JvmStatic
        fun routeBasicMessageError(request: Action.SendBasicMessage, session: SsiActionHandler, error: Throwable) =
            session.fail(request, request.data.channel, error)

        // The delete result is the success flag and the credential id the value, so a false answer
        // still names the credential.
        @JvmStatic
        fun routeCredentialDeleted(session: SsiActionHandler, credentialId: String, request: Action.RequestCredentialDelete, deleted: Boolean) =
            session.dispatch(Action.ResponseCredentialDelete(ChannelPayload(request.data.channel, SSIChannelResponse(deleted, credentialId))))

        // backupWallet: the wallet exported to the path; a partly written file is removed
        @JvmStatic
        fun routeBackupDone(session: SsiActionHandler, request: Action.RequestBackup, exported: Boolean) =
            session.dispatch(Action.ResponseBackup(ChannelPayload(request.data.channel, SSIChannelResponse(exported, request.data.value["path"] as String))))

        // Deletes only an existing file and ignores whether deletion succeeded; session is not
        // used.
        @JvmStatic
        fun routeDeleteBackup(file: File, session: SsiActionHandler) {
            if (file.exists()) file.delete()
        }

        // restoreWallet: the open wallet is closed and replaced by the backup, which is then opened
        @JvmStatic
        fun routeRestoreFileReady(session: SsiActionHandler, file: File, walletKey: String, backupKey: String, request: Action.RequestRestore, ready: Boolean) {
            // Without a backup file the request fails at once with a RestoreError naming the path.
            if (!ready) return session.fail(request, request.data.channel, RestoreError("no backup at ${file.path}"))
            // The restore runs on an IO thread; true answers with the backup path, false fails
            // with a plain RestoreError, and an error from the chain is reported as it is.
            session.jobs.add(Single.create(RequestRestoreEmitter(session, walletKey, request, file.path, backupKey, ready).typed<Boolean>())
                .subscribeOn(session.io())
                .subscribe({ restored ->
                    if (restored) session.dispatch(Action.ResponseRestore(ChannelPayload(request.data.channel, SSIChannelResponse(true, file.path))))
                    else session.fail(request, request.data.channel, RestoreError())
                }) { session.fail(request, request.data.channel, it) })
        }

        @JvmStatic
        fun routeRestoreChainAsync(session: SsiActionHandler, walletKey: String, request: Action.RequestRestore, path: String, backupKey: String, ready: Boolean, emitter: SingleEmitter<Any?>) {
            // The SDK restore's exceptions are turned into a Boolean by RestoreErrorMapper, so the
            // chain still reaches RequestRestoreConsumer.
            @Suppress("UNCHECKED_CAST")
            session.ssiService.quataVel(path, walletKey, backupKey)
                .exceptionally(RestoreErrorMapper(request, ready, emitter) as Function<Throwable, Boolean>)
                .thenAccept(RequestRestoreConsumer(request, emitter))
        }

        @JvmStatic
        fun routeCloseAndDelete(request: Action.RequestRestore, ready: Boolean, emitter: SingleEmitter<Any?>, error: Throwable): Any {
            // tryOnError does not pass the error to RxJava's global handler when the emitter is
            // already disposed; false is returned so the future chain can continue.
            emitter.tryOnError(error)
            return false
        }

        @JvmStatic
        fun routeRestoreAccepted(request: Action.RequestRestore, emitter: SingleEmitter<Any?>, restored: Boolean) {
            // The disposed check keeps a success from following an error already signalled on this
            // emitter, or from arriving after the subscriber left.
            if (!emitter.isDisposed) emitter.onSuccess(restored)
        }

        // A failed import skips opening and yields false.
        @JvmStatic
        fun routeImportWalletThen(request: Action.RequestRestore, session: SsiActionHandler, walletKey: String, imported: Boolean): Any =
            if (imported) session.ssiService.openWallet(walletKey) else CompletableFuture.completedFuture(false)

        // Opens the wallet once the previous step has completed; that step's value is ignored.
        @JvmStatic
        fun routeRestoreSuccess(session: SsiActionHandler, walletKey: String, request: Action.RequestRestore, unused: Void?): Any =
            session.ssiService.openWallet(walletKey)

        // The error is logged and replaced by false so the chain completes.
        @JvmStatic
        fun routeRestoreWalletError(session: SsiActionHandler, request: Action.RequestRestore, error: Throwable): Any {
            Log.e(TAG, "${request.name}: ${error.message}")
            return false
        }

        @JvmStatic
        fun routeSwallowSetup(error: Throwable) {
            Log.e(TAG, "session setup: ${error.message}")
        }

        // The wallet is opened only after the given future completes, whatever its value.
        @JvmStatic
        fun routeOpenWalletByKey(session: SsiActionHandler, walletKey: String, future: CompletableFuture<*>): Any =
            future.thenCompose { session.ssiService.openWallet(walletKey) }

        // A wallet that did not open is reset, and the false result is still passed on.
        @JvmStatic
        fun routeResetWallet(session: SsiActionHandler, walletKey: String, future: CompletableFuture<Boolean>): Any =
            future.thenApply { opened -> opened.also { if (!it) session.ssiService.resetWallet(null) } }

        // deleteWallet: the wallet is closed, then deleted; a wallet that is not open is deleted all the same
        @JvmStatic
        fun routeWalletDeleted(request: Action.RequestWalletDelete, session: SsiActionHandler, unit: Unit) =
            session.dispatch(Action.ResponseWalletDelete(ChannelPayload(request.data.channel, SSIChannelResponse(true, true))))

        // The replacement removes the wallet with the same key without logging out first;
        // Single.fromFuture blocks the thread it is subscribed on, here the one that delivered the
        // error.
        @JvmStatic
        fun routeWalletDeleteError(request: Action.RequestWalletDelete, session: SsiActionHandler, error: Throwable): Any =
            Single.fromFuture(session.ssiService.removeWallet(session.walletKey()).thenApply { Unit })

        @JvmStatic
        fun routeWalletDeleteLog(request: Action.RequestWalletDelete, error: Throwable) {
            Log.e(TAG, "${request.name}: ${error.message}")
        }

        // saveUserData: the record with the tag gets the value, or a new one is made
        @JvmStatic
        fun routeSaveUserData(value: String, tag: String, session: SsiActionHandler, ids: List<String>): Any {
            // Only the first id is looked up; a record found there gets the new value, and when
            // there is no id or the lookup finds nothing a new record with the value and tag is
            // made. Other records with the tag stay as they are.
            val record = ids.firstOrNull()?.let { UserDataV10Record.retrieveById(session.ssiService.userDataStore, it).join().orElse(null) }
                ?.apply { jsonValue = value } ?: UserDataV10Record(value, tag)
            // Blocks until the save completes and returns its result to the mapper chain.
            return session.ssiService.saveUserData(record).join()
        }

        // Answers with the String produced by the save.
        @JvmStatic
        fun routeSaveUserDataReply(session: SsiActionHandler, request: Action.RequestUserDataSave, id: String) =
            session.dispatch(Action.ResponseUserDataSave(ChannelPayload(request.data.channel, SSIChannelResponse(true, id))))

        // deleteUserData: every record with the tag
        @JvmStatic
        fun routeDeleteAllRecords(session: SsiActionHandler, request: Action.RequestUserDataDelete, ids: List<String>): Any {
            // Collects one entry per successful deletion.
            val deleted = ArrayList<String>()
            for (id in ids) {
                // An id whose record cannot be found is skipped and so counts as not deleted.
                val record = UserDataV10Record.retrieveById(session.ssiService.userDataStore, id).join().orElse(null) ?: continue
                // Each delete is joined before the next starts; a failed delete is absorbed by
                // exceptionally and the loop goes on.
                session.ssiService.deleteUserData(record).thenAccept { VoidListConsumer(deleted).accept(it) }
                    .exceptionally { UserDataDeleteFailureHandler(request, deleted).accept(it); null }.join()
            }
            // True only when every id was deleted: with three ids and one record missing, two are
            // counted and the result is false. An empty id list gives true.
            return deleted.size == ids.size
        }

        @JvmStatic
        fun routeAddTrue(deleted: MutableList<String>, unused: Void?) {
            // Adds one "true" entry per deleted record; only the count of entries is used.
            deleted.add(true.toString())
        }

        @JvmStatic
        fun routeSwallowAddError(error: Throwable) {
            Log.e(TAG, "record not deleted: ${error.message}")
        }

        @JvmStatic
        fun routeUserDataDeleteError(request: Action.RequestUserDataDelete, deleted: List<String>, error: Throwable) {
            // Logs how many records were deleted before the failure.
            Log.e(TAG, "${request.name}: ${error.message} after ${deleted.size} deleted")
        }

        // The Boolean is both the success flag and the value.
        @JvmStatic
        fun routeUserDataDeleted(session: SsiActionHandler, request: Action.RequestUserDataDelete, deleted: Boolean) =
            session.dispatch(Action.ResponseUserDataDelete(ChannelPayload(request.data.channel, SSIChannelResponse(deleted, deleted))))

        // The url is returned with the update's flag as success.
        @JvmStatic
        fun routeSetWebHookDone(request: Action.SetWebHook, session: SsiActionHandler, updated: Boolean) =
            session.dispatch(Action.ResponseSetWebHook(ChannelPayload(request.data.channel, SSIChannelResponse(updated, request.data.value["url"] as String))))

        @JvmStatic
        fun routeSetWebHookError(request: Action.SetWebHook, session: SsiActionHandler, error: Throwable) =
            session.fail(request, request.data.channel, error)

        @JvmStatic
        fun routeSwallowError(error: Throwable) {
            Log.e(TAG, "${error.message}")
        }

        @JvmStatic
        fun routeSwallowCloseAlt(error: Throwable) {
            Log.e(TAG, "close: ${error.message}")
        }
    }
}
