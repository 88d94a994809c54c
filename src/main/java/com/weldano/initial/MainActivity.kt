/*
 * Hosts the Flutter UI, registers its method and event channels, and, whenever the keystore status
 * stream emits, builds an SSI agent whose callbacks are sent to Flutter as JSON events on the SSI
 * event channel. Offers, proof requests and credential selection are answered from Flutter. The
 * agent callback creates a Single, stores its emitter in a field, sends an event, and blocks until
 * an SsiActionHandler listener calls the matching confirm method, which completes the emitter and
 * clears the field. Method handlers are created lazily from configureFlutterEngine and onStart,
 * each at most once, and every registration is folded into a bitmask reported to Crashlytics.
 */
package com.weldano.initial

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.ActivityResultRegistry
import app.credential2.AckListener
import app.credential2.CloudMessageDispatcher
import app.credential2.CredentialHandler
import app.credential2.MessageLogger
import app.credential.list.SsiMessageClient
import app.credential.store.PairwiseConnector
import app.device.KeystoreInitializer
import app.droidx.service.DroidXServiceManager
import agent.session.ActionStore
import agent.session.SsiActionHandler
import agent.session.StoreException
import app.credential.SsiClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.skt.ssi.api.AckStatus
import com.skt.ssi.api.CredentialInfo
import com.skt.ssi.api.CredentialValue
import com.skt.ssi.api.MatchedCredentials
import com.skt.ssi.api.PredicatePreview
import com.skt.ssi.api.PresentationProof
import com.skt.ssi.api.ProblemReport
import com.skt.ssi.api.RequestPreview
import com.skt.ssi.api.SelectedCredential
import com.skt.ssi.api.SelfAttestedPreview
import com.skt.ssi.exceptions.RaiseRejectException
import com.weldano.initial.channel.AndroidChannel
import com.weldano.initial.channel.AppWidgetChannel
import com.weldano.initial.channel.CameraMethodChannelHandler
import com.weldano.initial.channel.DeepLinkEventChannelHandler
import com.weldano.initial.channel.DeeplinkMethodChannelHandler
import com.weldano.initial.channel.DeviceInfoChannelHandler
import com.weldano.initial.channel.EventChannelHandler
import com.weldano.initial.channel.FileMethodChannelHandler
import com.weldano.initial.channel.MethodChannelHandler
import com.weldano.initial.channel.MigrationMethodHandler
import com.weldano.initial.channel.SsiEvent
import com.weldano.initial.common.BlockingCancelError
import com.weldano.initial.common.model.EventChannelResponse
import com.weldano.initial.common.model.PresentationPreview
import com.weldano.initial.common.model.PresentationProcess
import com.weldano.initial.service.gate.setGateAccessInfo
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject

/**
 * Fragment-based Flutter host whose lifecycle and activityResultRegistry are handed to the camera,
 * Android and file handlers.
 */
class MainActivity: FlutterFragmentActivity() {

  /**
   * Each string names a channel on the engine's binary messenger, and the Dart side must open a
   * channel with the identical name, so renaming one here disconnects that feature.
   */
  private val ssiMethodChannelName = "ssi_sdk_methodChannel"
  private val deviceInfoChannelName = "device_info_methodChannel"
  private val deepLinkMethodChannelName = "initial_scheme_methodChannel"
  private val deepLinkEventChannelName = "initial_scheme_eventChannel"
  private val ssiEventChannelName = "ssi_sdk_eventChannel"
  private val cameraMethodChannelName = "initial_camera_methodChannel"
  private val migrationMethodChannelName = "initial_migration_methodChannel"
  private val androidMethodChannelName = "android_method_channel"
  private val fileMethodChannelName = "android_file_method_channel"
  private val widgetMethodChannelName = "initial_widget_methodChannel"

  // ★ - Method 채널 핸들러들
  private var methodChannelHandler: MethodChannelHandler? = null
  /**
   * Created once with the launch URI; links that arrive later go through the deep-link event
   * channel instead.
   */
  private var deeplinkMethodChannelHandler: DeeplinkMethodChannelHandler? = null
  // Event 채널 핸들러들
  private val eventChannelHandler = EventChannelHandler()
  // DeepLink 핸들러
  private val deepLinkEventChannelHandler = DeepLinkEventChannelHandler()
  /**
   * URI from the launching intent, read in onCreate and passed to DeeplinkMethodChannelHandler
   * when it is first built; onNewIntent sets it only briefly and resets it to null after sending.
   */
  private var deepLinkUri: String? = null

  // ★ - ssi sdk 컨트롤러
  private var ssiController: SsiClient? = null
  // 공통 view Emitter
  // : 최초 Credential Preview 결과 전달
  private var credentialPreviewEmitter: SingleEmitter<Boolean>? = null
  // : Presentation 요청에 대한 사용자 동의 결과 전달
  private var presentationProofEmitter: SingleEmitter<PresentationProof>? = null
  // : Select Credential 요청에 대한 사용자 동의 결과 전달
  private var selectedCredentialEmitter: SingleEmitter<List<SelectedCredential>>? = null
  // ★ - ssi action
  private var presentationSession: SsiActionHandler? = null

  /**
   * The camera, Android and file handlers need an ActivityResultRegistry and stay null until one
   * is available; the rest are created on their first registration.
   */
  private var cameraMethodChannelHandler: CameraMethodChannelHandler? = null
  private var migrationMethodHandler: MigrationMethodHandler? = null
  private var fileMethodChannelHandler: FileMethodChannelHandler? = null
  private var androidChannel: AndroidChannel? = null
  private var appWidgetChannel: AppWidgetChannel? = null
  private var deviceInfoChannelHandler: DeviceInfoChannelHandler? = null
  /**
   * Captured in onCreate and refreshed in onStart; while it is null, the camera, Android and file
   * channels are not registered.
   */
  private var storedActivityResultRegistry: ActivityResultRegistry?=null
  // 디폴트 Flutter Engine 과 연결되는 Event Channel 객체
  private lateinit var eventChannel: EventChannel
  // 디버그 : 등록된 핸들러의 비트 값
  private val handlerBits = mutableListOf<Int>()
  // methodChannel 핸들러 클래스 이름 기반으로 Bit 값 매핑
  private val handlerBitsByName = mapOf(
    MethodChannelHandler::class.simpleName to (1 shl 0),
    DeviceInfoChannelHandler::class.simpleName to (1 shl 1),
    DeeplinkMethodChannelHandler::class.simpleName to (1 shl 2),
    CameraMethodChannelHandler::class.simpleName to (1 shl 3),
    MigrationMethodHandler::class.simpleName to (1 shl 4),
    AppWidgetChannel::class.simpleName to (1 shl 5),
    AndroidChannel::class.simpleName to (1 shl 6),
    FileMethodChannelHandler::class.simpleName to (1 shl 7)
  )

  /**
   * Returns null when there is no registry, which leaves the field null so that the next
   * registerMethodHandlers call retries; the handler is added as a lifecycle observer so it
   * follows the activity.
   */
  private fun createCameraHandler(): CameraMethodChannelHandler? {
    val registry = storedActivityResultRegistry ?: return null
    return CameraMethodChannelHandler(applicationContext, registry).also { lifecycle.addObserver(it) }
  }

  /**
   * Appends the handler's bit and reports the OR of all recorded bits as a binary string. Example:
   * MethodChannelHandler (1) then CameraMethodChannelHandler (8) give 1 or 8 = 9, reported as
   * "1001". If qualifiedName is null nothing is added, and reduce on an empty list throws, which
   * registerMethodHandler catches and logs.
   */
  private fun recordHandlerBit(handler: MethodChannel.MethodCallHandler) {
    handler::class.qualifiedName?.let {
      // Only the package prefix is removed: "com.weldano.initial.channel.AndroidChannel" becomes
      // "AndroidChannel". A name with no entry adds 0, which leaves the OR unchanged.
      val name = it.replace("com.weldano.initial.channel.", "")
      handlerBits.add(handlerBitsByName[name] ?: 0 )
    }
    // 등록된 핸들러 비트를 OR 로 합산
    val flagsBit = handlerBits.reduce { acc, bit -> acc or bit }
    FirebaseCrashlytics.getInstance().setCustomKey("debug:reg_handler", flagsBit.toString(2))
  }

  /**
   * Sends nothing while eventSink is null, and every emit method below shares this behaviour, so
   * an event raised while the sink is null is dropped rather than queued.
   */
  private fun emitBasicMessage(content: String) {
    eventChannelHandler.eventSink?.success(
      EventChannelResponse(
        methodName = SsiEvent.OnBasicMessageReceived.eventName,
        values = content,
      ).toJSonString()
    )
  }

  /**
   * Posted through runOnUiThread so that the sink is used on the main thread, whichever thread the
   * dispatcher calls from.
   */
  private fun onBasicMessageReceived(value: String) {
    runOnUiThread { emitBasicMessage(value) }
  }

  /**
   * Runs after the agent stores a credential: it lists all credentials on an IO thread, picks the
   * one with recordId, and handles it on the main thread. Any error, including a missing id, only
   * prints a stack trace.
   */
  @SuppressLint("CheckResult")
  private fun onPostCredential(recordId: String) {
    val result = Single.fromFuture(ssiController?.listCredentials())
      .subscribeOn(Schedulers.io())
      .map { credentials -> waitCredentialTag(recordId, credentials) }
      .observeOn(AndroidSchedulers.mainThread())
    result.subscribe(
      { credential -> onCredentialConfirmed(recordId, credential) },
      { it.printStackTrace() }
    )
  }

  /**
   * Performs a single lookup without waiting: first throws NoSuchElementException when no
   * credential carries this id, which ends in onPostCredential's error callback.
   */
  private fun waitCredentialTag(
    credentialId: String,
    credentials: List<CredentialInfo>,
  ): CredentialInfo {
    return credentials.first { it.credId == credentialId }
  }

  private fun onCredentialConfirmed(
    credentialId: String,
    credential: CredentialInfo,
  ) {
    // The value of a credential field named "__initial_key_vendor__" is handed to
    // setGateAccessInfo together with the app's files directory; credentials without that field
    // skip this step and only raise the event.
    val vendorKey = credential.credValues.firstOrNull { it.name == "__initial_key_vendor__" }
    if (vendorKey != null) {
      setGateAccessInfo(applicationContext.filesDir, credential, vendorKey.value)
    }

    // Flutter receives only the credential id, not the credential's values.
    eventChannelHandler.eventSink?.success(
      EventChannelResponse(
        methodName = SsiEvent.OnCredential.eventName,
        values = credentialId,
      ).toJSonString()
    )
  }

  /**
   * Called by the agent for an incoming offer, and blocks the calling thread until Flutter answers
   * through confirmCredentialPreview. The pending flag is set true while the preview waits and
   * reset here once an answer arrives.
   */
  @SuppressLint("CheckResult")
  private fun onPostCredentialOffer(credValues: List<CredentialValue>) {
    val accepted = Single.create<Boolean> { emitter -> showCredentialOfferPreview(credValues, emitter) }
      .subscribeOn(AndroidSchedulers.mainThread())
      .blockingGet()

    KeystoreInitializer.setCredentialOfferPending(false)
    // A rejection is reported to the agent by throwing RaiseRejectException with a "user-reject"
    // problem report.
    if (!accepted) {
      throw RaiseRejectException(ProblemReport("user-reject", "User reject CredentialOffer", null))
    }
  }

  private fun showCredentialOfferPreview(
    credValues: List<CredentialValue>,
    emitter: SingleEmitter<Boolean>,
  ) {
    val preview = credValues.joinToString("\n") { "${it.name} : ${it.value}" }
    runOnUiThread { emitCredentialOffer(preview, credValues) }
    // Stores the emitter so that confirmCredentialPreview can complete it; a second offer arriving
    // before the answer overwrites this field.
    credentialPreviewEmitter = emitter
    KeystoreInitializer.setCredentialOfferPending(true)
  }

  private fun emitCredentialOffer(preview: String, credValues: List<CredentialValue>) {
    // Flutter receives the full list of name/value pairs as JSON.
    eventChannelHandler.eventSink?.success(
      EventChannelResponse(
        methodName = SsiEvent.OnCredentialOffer.eventName,
        values = credValues,
      ).toJSonString()
    )
  }

  /**
   * Acknowledgements from the AckListener go to Flutter as OnAck events carrying the status value.
   */
  private fun onPostVerify(status: AckStatus) {
    runOnUiThread { emitAck(status) }
  }

  private fun emitAck(ackStatus: AckStatus) {
    eventChannelHandler.eventSink?.success(
      EventChannelResponse(
        methodName = SsiEvent.OnAck.eventName,
        values = ackStatus.value,
      ).toJSonString()
    )
  }

  /**
   * Problem reports arrive as a string and are passed to Flutter unchanged.
   */
  private fun onProblemReport(problemReport: String) {
    runOnUiThread { emitProblemReport(problemReport) }
  }

  private fun emitProblemReport(problemReport: String) {
    eventChannelHandler.eventSink?.success(
      EventChannelResponse(
        methodName = SsiEvent.OnProblemReport.eventName,
        values = problemReport,
      ).toJSonString()
    )
  }

  private fun showPresentationRequest(
    did: String,
    requestPreviews: List<RequestPreview>,
    predicatePreviews: List<PredicatePreview>,
    proofMessage: String?,
    emitter: SingleEmitter<PresentationProof>
  ) {
    // Self-attested previews are always sent empty; the list that onPresentationRequest receives
    // is not passed here.
    val selfAttestedPreviews = emptyList<SelfAttestedPreview>()
    runOnUiThread {
      emitPresentationRequest(
        did,
        requestPreviews,
        predicatePreviews,
        selfAttestedPreviews,
        proofMessage,
      )
    }
    // Stores the emitter for confirmPresentationProof and sets the blockchain-ready flag while the
    // request is pending; onPresentationRequest resets the flag once the answer arrives.
    presentationProofEmitter = emitter
    KeystoreInitializer.setBlockchainReady(true)
  }

  private fun emitPresentationRequest(
    did: String,
    requestPreviews: List<RequestPreview>?,
    predicatePreviews: List<PredicatePreview>?,
    selfAttestedPreviews: List<SelfAttestedPreview>?,
    proofMessage: String?
  ) {
    // The preview is serialized to a JSON string and nested as the values of the outer event JSON,
    // so Flutter decodes it twice. Null lists become empty and a null message becomes "".
    eventChannelHandler.eventSink?.success(
      EventChannelResponse(
        methodName = SsiEvent.OnPresentationRequest.eventName,
        values = PresentationPreview(
          did = did,
          requestPreviews = requestPreviews.orEmpty(),
          predicatePreviews = predicatePreviews.orEmpty(),
          selfAttestedPreviews = selfAttestedPreviews.orEmpty(),
          comment = proofMessage ?: ""
        ).toJSonString(),
      ).toJSonString()
    )
  }

  /**
   * Blocks the agent thread until confirmPresentationProof completes the emitter. No subscribeOn
   * is set, so showPresentationRequest runs on the calling thread before blockingGet waits.
   */
  @SuppressLint("CheckResult")
  private fun onPresentationRequest(
    did: String, requestPreviews: List<RequestPreview>,
    predicatePreviews: List<PredicatePreview>,
    selfAttestedPreviews: List<SelfAttestedPreview>,
    proofMessage: String?
  ): PresentationProof {
    val presentationProof = Single
      .create<PresentationProof> { emitter ->
        showPresentationRequest(did, requestPreviews, predicatePreviews, proofMessage, emitter)
      }
      .blockingGet()
    KeystoreInitializer.setBlockchainReady(false)
    // A proof with neither requested nor self-attested values counts as a cancel, which is how a
    // null answer from Flutter ends the flow: BlockingCancelError is thrown to the agent.
    if (presentationProof.requestValues.isEmpty() && presentationProof.selfAttestedValues.isEmpty()) {
      throw BlockingCancelError()
    }
    return presentationProof
  }

  /**
   * A null answer becomes an empty proof, which onPresentationRequest treats as a cancel. Clearing
   * the field afterwards makes a second answer for the same request a no-op.
   */
  private fun confirmPresentationProof(presentationProof: PresentationProof?) {
    val defaultProof = PresentationProof(emptyList(), emptyList())
    if (presentationProof == null) {
      presentationProofEmitter?.onSuccess(PresentationProof(emptyList(), emptyList()))
    }
    else {
      presentationProofEmitter?.onSuccess(presentationProof)
    }
    presentationProofEmitter = null
  }

  /**
   * Waits for the user's pick only when every requested item has a match; otherwise it just
   * informs Flutter. Example: two matched and zero unmatched waits for a selection, while two
   * matched and one unmatched emits the event and returns an empty list at once.
   */
  @SuppressLint("CheckResult")
  private fun onPostPresentationProcess(
    matchedCreds: List<MatchedCredentials>,
    notMatchedCreds: List<MatchedCredentials>
  ): List<SelectedCredential> {
    val emptyResult = ArrayList<SelectedCredential>()

    if (notMatchedCreds.isEmpty() && !matchedCreds.isEmpty()) {
      // The Single is subscribed on an IO thread, so showPresentationProcess runs there while this
      // thread blocks in blockingGet until confirmSelectCredential answers.
      val selectedCredentialList = Single.create<List<SelectedCredential>> { emitter ->
        showPresentationProcess(
          matchedCreds,
          notMatchedCreds,
          emitter
        )
      }
        .subscribeOn(Schedulers.io()).blockingGet()
      // The storage-initialized flag is true only while the selection is pending.
      KeystoreInitializer.setStorageInitialized(false)
      // An empty selection, which is also what a null answer becomes, is reported to the agent as
      // a cancel.
      if (selectedCredentialList.isEmpty()) {
        throw BlockingCancelError()
      }
      return selectedCredentialList
    }
    else {
      runOnUiThread { emitPresentationProcess(matchedCreds, notMatchedCreds) }
      return emptyResult
    }
  }

  private fun showPresentationProcess(
    matchedCreds: List<MatchedCredentials>,
    notMatchedCreds: List<MatchedCredentials>,
    emitter: SingleEmitter<List<SelectedCredential>>
  ) {
    runOnUiThread {
      emitPresentationProcess(
        matchedCreds,
        notMatchedCreds
      )
    }
    // The emitter is stored after the event is posted; confirmSelectCredential completes and
    // clears it.
    selectedCredentialEmitter = emitter
    KeystoreInitializer.setStorageInitialized(true)
  }

  private fun emitPresentationProcess(
    matchedCreds: List<MatchedCredentials>,
    notMatchedCreds: List<MatchedCredentials>
  ) {
    // Uses the same nested JSON as emitPresentationRequest, with the matched and unmatched lists
    // side by side.
    eventChannelHandler.eventSink
      ?.success(
        EventChannelResponse(
          methodName = SsiEvent.OnPresentationProcess.eventName,
          values = PresentationProcess(
            matchedCreds,
            notMatchedCreds
          ).toJSonString(),
        ).toJSonString()
      )
  }

  /**
   * A null answer means cancel and is turned into an empty list; clearing the field drops any
   * later answer.
   */
  private fun confirmSelectCredential(selectedCreds: List<SelectedCredential>?) {
    if (selectedCreds == null) {
      selectedCredentialEmitter?.onSuccess(emptyList())
    }
    else {
      selectedCredentialEmitter?.onSuccess(selectedCreds)
    }
    selectedCredentialEmitter = null
  }

  /**
   * The boolean unblocks onPostCredentialOffer, and false makes that method throw
   * RaiseRejectException.
   */
  private fun confirmCredentialPreview(confirmed: Boolean) {
    credentialPreviewEmitter?.onSuccess(confirmed)
    credentialPreviewEmitter = null
  }

  /**
   * Each call builds a fresh client, so every status emission replaces ssiController and
   * presentationSession with a new agent.
   */
  private fun initSsi() {
    val client = SsiClient()
    initAcaPyAgent(client)
  }

  private fun initAcaPyAgent(client: SsiClient) {

    // Offers, proof requests and credential selection are wired to methods that block on Flutter,
    // while credential ids, basic messages, acks and problem reports are only forwarded as events.
    val carrier = CredentialHandler(client)
    val dispatcher = CloudMessageDispatcher()
    carrier.credentialIdListener = { onPostCredential(it) }
    carrier.credentialOfferListener = { onPostCredentialOffer(it) }
    carrier.credentialSelector = { requested, presented ->
      onPostPresentationProcess(requested, presented)
    }
    carrier.presentationBuilder = { did, requestPreviews, predicatePreviews, selfAttestedPreviews, proofMessage ->
      onPresentationRequest(did, requestPreviews, predicatePreviews, selfAttestedPreviews, proofMessage)
    }
    dispatcher.messageListener = { onBasicMessageReceived(it) }
    // The listeners are attached before startHolder and registerReceiver, so the carrier and
    // dispatcher are fully set up when the client receives them.
    client.startHolder(carrier)
    client.registerReceiver(dispatcher)


    val responder = AckListener().also { listener ->
      listener.ackListener = { onPostVerify(it) }
      listener.problemListener = { onProblemReport(it) }
    }

    val mediator = SsiMessageClient(client)

    val connector = PairwiseConnector( client,mediator)
    // The pairwise connector is registered in several roles on the client, and the ack listener is
    // handed to startProtocolHandlers last.
    with(client) {
      registerHandler(connector)
      setTrustPingReceiver(connector)
      setCredentialCallbacks(connector)
      registerSender(MessageLogger())
      startProtocolHandlers(responder)
    }




    // ssiController is the client that onPostCredential queries, and carrier.ssiService receives
    // the same client.
    ssiController = client
    carrier.ssiService = client
    // The session's listeners route Flutter's answers back: signing goes to
    // confirmCredentialPreview, the proof to confirmPresentationProof and the selection to
    // confirmSelectCredential.
    val session = SsiActionHandler(
      applicationContext = applicationContext,
      ssiService = client,
      eventChannelHandler = eventChannelHandler,
      pairwiseConnector = connector,
      credentialHandler = carrier,
      messageDispatcher = dispatcher,
      ackListener = responder
    ).also { handler ->
      handler.setSignedListener { confirmCredentialPreview(it) }
      handler.setPresentationProofListener { confirmPresentationProof(it) }
      handler.setCredentialSelectListener { confirmSelectCredential(it) }
    }
    val processor = ActionStore(session)

    session.setInitialMediator(mediator)
    // Reached through ?., so the processor reaches the SSI method channel only if
    // registerMethodHandlers has already created that handler.
    methodChannelHandler?.setActionProcessor(processor)
    session.setActionStore(processor)
    presentationSession = session

  }

  @SuppressLint("CheckResult")
  override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    super.configureFlutterEngine(flutterEngine)

    flutterEngine.addEngineLifecycleListener(object : FlutterEngine.EngineLifecycleListener {
      override fun onPreEngineRestart() {
      }

      override fun onEngineWillDestroy() {
      }
    })

    // initSsi is started from the keystore status stream rather than called directly, and errors
    // from that stream are recorded to Crashlytics.
    KeystoreInitializer.statusStream()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { initSsi() },
        {
          // 초기화 실패 시 Crashlytics 에 기록
          FirebaseCrashlytics.getInstance().recordException(it)
        }
      )

    // 핸들러 등록
    registerMethodHandlers(flutterEngine)
    // The SSI event channel uses the same eventChannelHandler that the session and every emit
    // method write to.
    eventChannel = EventChannel(flutterEngine.dartExecutor.binaryMessenger, ssiEventChannelName)
    eventChannel.setStreamHandler(eventChannelHandler)
    // Deep links arriving through onNewIntent are pushed to Flutter through this channel.
    val deepLinkEventChannel = EventChannel(flutterEngine.dartExecutor.binaryMessenger, deepLinkEventChannelName)
    deepLinkEventChannel.setStreamHandler(deepLinkEventChannelHandler)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // 화면 캡처 방지
    window.setFlags(
      WindowManager.LayoutParams.FLAG_SECURE,
      WindowManager.LayoutParams.FLAG_SECURE,
    )

    // DeeplinkMethodChannelHandler takes whatever value deepLinkUri holds when it is first
    // created.
    deepLinkUri = intent.data?.toString()

    // 외부 Activity 와의 통신에 쓰는 [ActivityResultRegistry] 보관
    storedActivityResultRegistry = activityResultRegistry
    // Injected lazily through Koin; initialize runs on every onCreate.
    val droidXServiceManager: DroidXServiceManager by inject()
    droidXServiceManager.initialize(true)
  }

  override fun onDestroy() {
    super.onDestroy()
    // A session exists only after initSsi has run, so disposal is skipped when none was built.
    presentationSession?.disposeAllJobs()
  }

  // 앱 실행 딥 링크 처리
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Only ACTION_VIEW intents are treated as deep links. The URI is sent to Flutter and
    // deepLinkUri is reset to null so that it is not reused as a launch link.
    if (intent.action == Intent.ACTION_VIEW) {
      deepLinkUri = intent.data?.toString()
      deepLinkUri?.let {
        deepLinkEventChannelHandler.sendDeepLink(it)
      }
      deepLinkUri = null
    }
  }

  override fun onStart() {
    super.onStart()
    // Refreshes the registry and fills in any handler that was skipped earlier, such as the
    // camera, Android and file handlers when no registry was available; handlers that already
    // exist are left alone.
    if (flutterEngine != null) {
      storedActivityResultRegistry = activityResultRegistry
      registerMethodHandlers(flutterEngine!!)
    }
  }

  /**
   * Every block checks its field first, so calls from both configureFlutterEngine and onStart
   * register each handler once.
   */
  private fun registerMethodHandlers(flutterEngine: FlutterEngine) {
    // Method Channel 핸들러 등록
    if (methodChannelHandler == null) {
      methodChannelHandler = MethodChannelHandler(applicationContext)
      val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, ssiMethodChannelName)
      registerMethodHandler(methodChannelHandler, channel)
    }

    if (deviceInfoChannelHandler == null) {
      deviceInfoChannelHandler = DeviceInfoChannelHandler(applicationContext)
      val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, deviceInfoChannelName)
      registerMethodHandler(deviceInfoChannelHandler, channel)
    }

    if (deeplinkMethodChannelHandler == null) {
      deeplinkMethodChannelHandler = DeeplinkMethodChannelHandler(deepLinkUri)
      val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, deepLinkMethodChannelName)
      registerMethodHandler(deeplinkMethodChannelHandler, channel)
    }

    if (cameraMethodChannelHandler == null) {
      cameraMethodChannelHandler = createCameraHandler()
      val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, cameraMethodChannelName)
      registerMethodHandler(cameraMethodChannelHandler, channel)
    }

    if (migrationMethodHandler == null) {
      migrationMethodHandler = MigrationMethodHandler(applicationContext)
      val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, migrationMethodChannelName)
      registerMethodHandler(migrationMethodHandler, channel)
    }

    if (appWidgetChannel == null) {
      appWidgetChannel = AppWidgetChannel(applicationContext)
      val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, widgetMethodChannelName)
      registerMethodHandler(appWidgetChannel, channel)
    }

    // 액티비티 리절트를 LifeCycle 에 연결하여 작동시키는 핸들러들
    try {
      if (storedActivityResultRegistry != null) {
        if (androidChannel == null) {
          androidChannel = AndroidChannel(applicationContext, storedActivityResultRegistry!!).also { lifecycle.addObserver(it) }
          val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, androidMethodChannelName)
          registerMethodHandler(androidChannel, channel)
        }
        if (fileMethodChannelHandler == null) {
          fileMethodChannelHandler = FileMethodChannelHandler(applicationContext, storedActivityResultRegistry!!).also { lifecycle.addObserver(it) }
          val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, fileMethodChannelName)
          registerMethodHandler(fileMethodChannelHandler, channel)
        }

      } else {
        FirebaseCrashlytics.getInstance().log("registerMethodHandler ActivityResultRegistry is null")
        FirebaseCrashlytics.getInstance().recordException(StoreException("registerMethodHandler ActivityResultRegistry"))
      }
    } catch (e: Exception) {
      // A failure here discards the recorded bits, so later Crashlytics reports cover only the
      // handlers registered afterwards.
      handlerBits.clear()
    }

  }

  /**
   * A null handler registers nothing. Errors while recording the bit are logged to Crashlytics and
   * cannot undo the registration, which has already happened.
   */
  private fun registerMethodHandler(handler: MethodChannel.MethodCallHandler?, channel: MethodChannel) {
    if (handler != null) {
      channel.setMethodCallHandler(handler)
      try {
        recordHandlerBit(handler)
      } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().log("debugCalculateMethodHandlerBit ${handler::class.qualifiedName}")
        FirebaseCrashlytics.getInstance().recordException(StoreException("error debugCalculateMethodHandlerBit"))
      }
    }
  }

}
