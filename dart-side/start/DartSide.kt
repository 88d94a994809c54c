/*
 * Boots the app under Robolectric and replays a script of Flutter platform-channel traffic against
 * its engine, printing each reply, error and event to standard output. play sets up the local
 * servers, a camera activity and the app's home-screen widgets, then run builds the launcher
 * activity and hands each script line to its handler; the servers are stopped whatever happens.
 * Replies and events go through remember, which stores their values under key paths in seen for
 * ${...} placeholders in later calls, and through deliver, which posts any encrypted message they
 * carry to its endpoint. While waiting, runUntil drives the main looper and answers the activities
 * the app starts: the camera, the document picker, the permission dialog, the app's own
 * sub-activities, and an NFC reader for apdu lines.
 */
package start

import android.app.Activity
import android.app.Service
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ContentValues
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.nfc.cardemulation.HostApduService
import app.storage.HistoryDbHelper
import app.device.installKeystoreApp
import android.net.Uri
import android.os.Bundle
import android.os.IMessenger
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import nfc.ByteFormat
import server.Servers
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.TreeMap

/**
 * The program's start: Robolectric creates the Application and the launcher activity as Android would, then the Dart
 * side is played from the calls file named by the system property `start.calls` (see the README).
 */
@RunWith(RobolectricTestRunner::class)
class DartSide {
  /**
   * Built in run before any script line executes; activity and messenger read through it, so
   * touching them earlier throws the lateinit exception.
   */
  private lateinit var controller: ActivityController<FlutterFragmentActivity>
  private val activity get() = controller.get()
  private val messenger get() = activity.flutterEngine!!.dartExecutor.binaryMessenger
  /**
   * Milliseconds, from the start.timeout system property with 20000 as default; it bounds each
   * waiting call, each own-activity run and each APDU wait. A non-numeric value throws
   * NumberFormatException when the test class is constructed.
   */
  private val timeoutMillis = System.getProperty("start.timeout", "20000").toLong()
  private lateinit var servers: Servers
  /**
   * Dotted key path to the last text seen there, written by remember and read by substitute; a
   * later value under the same path replaces the earlier one.
   */
  private val seen = HashMap<String, String>()
  private val app get() = RuntimeEnvironment.getApplication()
  /**
   * Ids returned by the shadow widget manager in placeWidgets, in creation order; widget() prints
   * each one.
   */
  private val widgetIds = ArrayList<Int>()
  /**
   * The HCE service's Messenger, bound on the first apdu line and reused by every later one.
   */
  private var apduService: Messenger? = null
  /**
   * Cleared before each command APDU and set from the reply; apdu polls until it is non-null.
   */
  private var apduResponse: ByteArray? = null
  // the NFC service, in another process: it reads each response APDU as it arrives
  private val nfcService = Messenger(object : IMessenger.Stub() {
    // A reply without a KEY_DATA byte array leaves the field null, so apdu keeps waiting until its
    // timeout.
    override fun send(msg: Message) { apduResponse = msg.data.getByteArray(HostApduService.KEY_DATA) }
  })

  /**
   * The single JUnit entry point; Robolectric's runner supplies the Application before it runs.
   */
  @Test
  fun play() {
    // the servers the app talks to, on the 127.0.0.1 ports its settings name, and the apps it reaches on the device
    servers = Servers(File("src/main/assets/prod/ssi-properties.json"), File(app.cacheDir, "tails-server"))
    installKeystoreApp(app)
    val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
    // Registering a capture activity with the default category lets the app's implicit
    // ACTION_IMAGE_CAPTURE intent resolve to an activity; the capture itself is answered by
    // camera().
    shadowOf(app.packageManager).addActivityIfNotPresent(camera)
    shadowOf(app.packageManager).addIntentFilterForActivity(camera,
      IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    // Widgets are placed before the activity exists, so they are in place from the first script
    // line on.
    placeWidgets()
    // The finally block stops the servers even when a script line throws and fails the test.
    try {
      run()
    } finally {
      servers.stop()
    }
  }

  private fun run() {
    // Lines are trimmed, then blank lines and lines starting with # are dropped; without the
    // start.calls property File receives null and throws NullPointerException.
    val lines = File(System.getProperty("start.calls")).readLines().map { it.trim() }
      .filter { it.isNotEmpty() && !it.startsWith("#") }
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // a first line `launch <action> <uri>` starts the app with that intent (a link), as the launcher would
    val launch = lines.firstOrNull()?.takeIf { it.startsWith("launch ") }?.split(Regex("\\s+"))
    launch?.let { launcher.setAction(it[1]).setData(Uri.parse(it[2])) }
    // setup() takes the activity through create, start and resume before any line is played, as a
    // launcher start would.
    @Suppress("UNCHECKED_CAST")
    controller = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<FlutterFragmentActivity>, launcher).setup()
    println("started ${activity.javaClass.name} ${launcher.data ?: ""}")
    // The launch line was already used above, so it is skipped here.
    lines.drop(if (launch != null) 1 else 0)
      .forEach { line ->
        println("> $line")
        // With limit 4, everything after the third word stays one word, so JSON with spaces
        // survives: "call ch m {\"a\": 1}" yields ch, m and the whole {"a": 1}.
        val words = line.split(Regex("\\s+"), limit = 4)
        // A missing required word throws IndexOutOfBoundsException and ends the run; only the JSON
        // of call and send is optional. history takes all text after the first space, so its JSON
        // may span any number of words.
        when (words[0]) {
          "listen" -> listen(words[1])
          "call" -> call(words[1], words[2], words.getOrNull(3), true)
          "send" -> call(words[1], words[2], words.getOrNull(3), false)
          "intent" -> controller.newIntent(Intent(words[1], Uri.parse(words[2])))
          "pause" -> controller.pause()
          "resume" -> controller.resume()
          "destroy" -> controller.pause().stop().destroy()
          "wait" -> runUntil(words[1].toLong()) { false }
          "apdu" -> apdu(words[1])
          "widget" -> widget()
          "pref" -> pref(words[1], words[2], words[3])
          "history" -> history(line.substringAfter(' '))
          "prefs" -> println("prefs ${words[1]} " + Gson().toJson(TreeMap(app.getSharedPreferences(words[1], 0).all)))
          else -> println("unknown line")
        }
        // 50 ms of looper time after every line lets posted work and started activities settle
        // before the next line.
        runUntil(50) { false }
      }
  }

  /**
   * The script subscribes as the Dart listener with null arguments; each event is remembered and
   * delivered in the same way as a method reply.
   */
  private fun listen(channel: String) {
    val handler = messenger.getStreamHandler(channel) ?: return println("no stream handler for $channel")
    handler.onListen(null, object : EventChannel.EventSink {
      override fun success(event: Any?) = println("event $channel $event").also { remember(event); deliver(event) }
      override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
        println("event-error $channel $errorCode $errorMessage $errorDetails")
      override fun endOfStream() = println("event-end $channel")
    })
  }

  /**
   * A call line waits up to timeoutMillis and prints "no reply" if nothing came; a send line
   * returns at once, and its result, if any, is printed whenever a later runUntil lets the handler
   * answer.
   */
  private fun call(channel: String, method: String, json: String?, wait: Boolean) {
    val handler = messenger.getMethodCallHandler(channel) ?: return println("no handler for $channel")
    var answered = false
    // Placeholders are filled in the raw text before parsing, then the JSON becomes the maps,
    // lists and boxed numbers Flutter's codec would hand the handler.
    val arguments = json?.let { toDart(JsonParser.parseString(substitute(it))) }
    handler.onMethodCall(MethodCall(method, arguments), object : MethodChannel.Result {
      override fun success(result: Any?) = answer("reply $method $result").also { remember(result); deliver(result) }
      override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
        answer("error $method $errorCode $errorMessage $errorDetails")
      override fun notImplemented() = answer("not implemented $method")
      private fun answer(text: String) { answered = true; println(text) }
    })
    if (wait) {
      runUntil(timeoutMillis) { answered }
      if (!answered) println("no reply $method")
    }
  }

  /**
   * What the servers give the user to scan (`${invitation}`: a peer's invitation, `${challenge}`: an auth server's
   * challenge), and what the app told the Dart side before (`${name}`, `${a.b}`: the last value under that key path).
   */
  private fun substitute(json: String) = Regex("\\$\\{([\\w.]+)}").replace(json
    .replace("\"\${invitation}\"", JsonPrimitive(servers.peer.invitation()).toString())
    .replace("\"\${challenge}\"", JsonPrimitive(servers.auth.challenge()).toString())) { seen[it.groupValues[1]] ?: it.value }

  /**
   * Flattens a reply into seen: objects and arrays recurse with their key or index appended, and a
   * scalar is stored under every suffix of its path. {"a":{"b":"x"}} sets seen["a.b"] and
   * seen["b"] to "x"; {"l":["p"]} sets "l.0" and "0". A top-level scalar has an empty path and is
   * stored nowhere.
   */
  private fun remember(answer: Any?, path: List<String> = emptyList()) {
    if (answer == null || answer is JsonNull) return
    // A JSON string primitive is unwrapped without its quotes, and a string that itself holds JSON
    // is parsed and flattened in turn.
    val text = if (answer is JsonElement && answer.isJsonPrimitive) answer.asString else answer.toString()
    // Only text that starts like an object or array is parsed; a parse failure falls back to
    // storing the text as a scalar.
    val json = text.trimStart().takeIf { it.startsWith("{") || it.startsWith("[") }
      ?.let { runCatching { JsonParser.parseString(it) }.getOrNull() }
    when {
      json?.isJsonObject == true -> json.asJsonObject.entrySet().forEach { remember(it.value, path + it.key) }
      json?.isJsonArray == true -> json.asJsonArray.forEachIndexed { i, e -> remember(e, path + "$i") }
      else -> path.indices.forEach { seen[path.drop(it).joinToString(".")] = text }
    }
  }

  /** As the Dart side does: a DIDComm message the app hands over (encPayload, endpoint) is posted to its endpoint. */
  private fun deliver(answer: Any?) {
    // Results whose text is not JSON are ignored.
    val json = runCatching { JsonParser.parseString(answer.toString()) }.getOrNull() ?: return
    // The message may be the result itself or sit under its response or values member; the first
    // object that has both encPayload and endpoint is used.
    val message = listOf(json, json.asJsonObjectOrNull()?.get("response"), json.asJsonObjectOrNull()?.get("values"))
      .mapNotNull { it?.asJsonObjectOrNull() }.firstOrNull { it.has("encPayload") && it.has("endpoint") } ?: return
    // An empty payload leaves nothing to deliver, so no request is made.
    val payload = message["encPayload"].asString.takeIf { it.isNotEmpty() } ?: return
    val connection = URL(message["endpoint"].asString).openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/ssi-agent-wire")
    connection.outputStream.use { it.write(payload.toByteArray()) }
    val status = connection.responseCode
    // The error body is read only for status 400 and above; for 202 the printed line ends after
    // the status.
    println("posted ${message["endpoint"].asString}: $status ${if (status >= 400) String(connection.errorStream.readBytes()) else ""}")
    connection.disconnect()
  }

  private fun JsonElement.asJsonObjectOrNull() = if (isJsonObject) asJsonObject else null

  /** Runs the main looper, and answers the activities the app starts, until done() or the time is up. */
  private fun runUntil(millis: Long, done: () -> Boolean) {
    // A millis of 0 or less never enters the loop; with done always false, as for wait lines, the
    // loop runs the whole duration in 10 ms steps.
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
      // Each pass runs the tasks queued on the main looper, answers at most one started activity,
      // then sleeps so background threads can post their results.
      shadowOf(Looper.getMainLooper()).idle()
      answerStartedActivities()
      Thread.sleep(10)
    }
  }

  /**
   * Each poll takes at most one started activity from the shadow's queue; the next one is handled
   * on the next pass.
   */
  private fun answerStartedActivities() {
    val started = shadowOf(activity).nextStartedActivityForResult ?: return
    val intent = started.intent
    println("started ${intent.action ?: intent.component?.className} ${intent.data ?: ""}")
    // The app's own activities are run for their result, the capture and create-document requests
    // get the answers below, and any other intent gets RESULT_CANCELED with no data.
    val (code, data) = when {
      intent.component?.packageName == activity.packageName -> runOwnActivity(intent)
      intent.action == MediaStore.ACTION_IMAGE_CAPTURE -> camera(intent)
      intent.action == Intent.ACTION_CREATE_DOCUMENT -> createDocument(intent)
      // A permission request is answered through onRequestPermissionsResult instead of an activity
      // result, so it returns before receiveResult.
      intent.action == PERMISSIONS_ACTION -> return grant()
      else -> Activity.RESULT_CANCELED to null
    }
    // Delivers the result to the launching activity the way onActivityResult would receive it.
    shadowOf(activity).receiveResult(intent, code, data)
  }

  /**
   * Runs an activity from the app's own package until it finishes or timeoutMillis passes; one
   * still open by then gets a back press. Its result code and intent are read from the shadow
   * before it is destroyed.
   */
  private fun runOwnActivity(intent: Intent): Pair<Int, Intent?> {
    @Suppress("UNCHECKED_CAST")
    val own = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    val end = System.currentTimeMillis() + timeoutMillis
    while (!own.get().isFinishing && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    if (!own.get().isFinishing) own.get().onBackPressed()
    val shadow = shadowOf(own.get())
    own.pause().stop().destroy()
    return shadow.resultCode to shadow.resultIntent
  }

  /** The camera app's stand-in: writes a small image to the capture URI. */
  private fun camera(intent: Intent): Pair<Int, Intent?> {
    // Without an EXTRA_OUTPUT URI there is nowhere to write, so the capture is cancelled.
    val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT) ?: return Activity.RESULT_CANCELED to null
    activity.contentResolver.openOutputStream(output)!!.use { it.write(byteArrayOf(-1, -40, -1, -39)) }
    return Activity.RESULT_OK to Intent()
  }

  /** The system's permission dialog: the user grants what is asked. */
  private fun grant() {
    // The grant results are a zero-filled array, and zero is PackageManager.PERMISSION_GRANTED, so
    // every requested permission reads as granted.
    val asked = shadowOf(activity).lastRequestedPermission
    shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
  }

  /** The document app's stand-in: the new document is a file under the cache directory. */
  private fun createDocument(intent: Intent): Pair<Int, Intent?> {
    // The file is named by EXTRA_TITLE, or "document" without one: a title "backup.zip" becomes
    // cacheDir/documents/backup.zip. An existing file keeps its content, since createNewFile does
    // not truncate.
    val file = File(activity.cacheDir, "documents/" + (intent.getStringExtra(Intent.EXTRA_TITLE) ?: "document"))
    file.parentFile!!.mkdirs()
    file.createNewFile()
    return Activity.RESULT_OK to Intent().setData(Uri.fromFile(file))
  }

  /** As the launcher does: one instance of each of the app's home-screen widgets, from its provider's initial layout. */
  private fun placeWidgets() {
    // The app's widget providers are found as its receivers of APPWIDGET_UPDATE, with their
    // meta-data loaded so the provider XML can be located.
    val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName)
    app.packageManager.queryBroadcastReceivers(update, PackageManager.GET_META_DATA).forEach { receiver ->
      val info = app.resources.getXml(receiver.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
      // Skips to the first start tag, the provider element, so its attributes can be read.
      while (info.next() != android.content.res.XmlResourceParser.START_TAG) continue
      // initialLayout falls back to 0 when the provider names none.
      val layout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0)
      @Suppress("UNCHECKED_CAST")
      widgetIds += shadowOf(AppWidgetManager.getInstance(app))
        .createWidget(Class.forName(receiver.activityInfo.name) as Class<AppWidgetProvider>, layout)
    }
  }

  /** Prints the texts each placed widget shows now. */
  private fun widget() = widgetIds.forEach { id ->
    val texts = ArrayList<String>()
    // Depth-first, so texts are listed in layout order with nested groups expanded in place.
    fun read(view: View) {
      if (view is TextView) texts += view.text.toString()
      if (view is ViewGroup) (0 until view.childCount).forEach { read(view.getChildAt(it)) }
    }
    read(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id))
    println("widget $id $texts")
  }

  /** As Android's NFC service does for a gate reader: the app's HCE service, bound once, gets the command APDU. */
  private fun apdu(hex: String) {
    // single() throws unless the package declares exactly one HostApduService; the Messenger from
    // onBind is kept for later lines.
    val service = apduService ?: run {
      val bind = Intent(HostApduService.SERVICE_INTERFACE).setPackage(app.packageName)
      val info = app.packageManager.queryIntentServices(bind, 0).single().serviceInfo
      @Suppress("UNCHECKED_CAST")
      val hce = Robolectric.buildService(Class.forName(info.name) as Class<Service>, bind).create().get()
      Messenger(hce.onBind(bind)).also { apduService = it }
    }
    apduResponse = null
    service.send(Message.obtain(null, HostApduService.MSG_COMMAND_APDU).apply {
      // The hex text is read two characters per byte: "0102" becomes the bytes 1 and 2. A non-hex
      // pair throws NumberFormatException.
      data = Bundle().apply { putByteArray(HostApduService.KEY_DATA, hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()) }
      // Replies go to nfcService, which stores them in apduResponse.
      replyTo = nfcService
    })
    runUntil(timeoutMillis) { apduResponse != null }
    println(apduResponse?.let { "apdu " + ByteFormat.formatBytes(it) } ?: "no apdu response")
  }

  /** An earlier version's data: a preference as it left it (a JSON string, number or boolean). */
  private fun pref(file: String, key: String, json: String) {
    // Only primitives are accepted; an object or array throws. Numbers that fit an Int are stored
    // as Int, the rest as Float: 3 stays 3, 1.5 becomes 1.5f, and 3000000000 is too large for Int
    // so it becomes a Float.
    val value = JsonParser.parseString(json).asJsonPrimitive
    // commit writes synchronously, so the next line already sees the preference.
    app.getSharedPreferences(file, 0).edit().apply {
      when {
        value.isBoolean -> putBoolean(key, value.asBoolean)
        value.isNumber -> value.asString.toIntOrNull()?.let { putInt(key, it) } ?: putFloat(key, value.asFloat)
        else -> putString(key, value.asString)
      }
    }.commit()
  }

  /** An earlier version's data: a row of the usage-history table, columns by name. */
  private fun history(json: String) {
    val row = ContentValues()
    // Every value goes in as a string through asString, so a nested object or array throws; column
    // names come from the JSON keys.
    JsonParser.parseString(json).asJsonObject.entrySet().forEach { row.put(it.key, it.value.asString) }
    // The helper is closed right after the single insert.
    HistoryDbHelper(app).apply { writableDatabase.insert(HistoryDbHelper.TABLE_NAME, null, row) }.close()
  }

  /** A JSON value as Flutter's standard codec hands it to the platform side. */
  private fun toDart(element: JsonElement): Any? = when {
    element.isJsonNull -> null
    element.isJsonObject -> HashMap<String, Any?>().apply { element.asJsonObject.entrySet().forEach { put(it.key, toDart(it.value)) } }
    element.isJsonArray -> ArrayList(element.asJsonArray.map { toDart(it) })
    // A number becomes the first of Int, Long or Double that parses its text: 3 gives Int,
    // 3000000000 gives Long, and 1e3 parses only as Double 1000.0.
    element.asJsonPrimitive.isNumber -> element.asNumber.toString().let { it.toIntOrNull() ?: it.toLongOrNull() ?: it.toDouble() }
    element.asJsonPrimitive.isBoolean -> element.asBoolean
    else -> element.asString
  }

  companion object {
    /**
     * The action of the intent Robolectric records for a runtime permission request;
     * answerStartedActivities routes it to grant.
     */
    private const val PERMISSIONS_ACTION = "android.content.pm.action.REQUEST_PERMISSIONS"
  }
}
