/*
 * Plays the Dart side of the app's platform channels in Robolectric tests. It starts MainActivity
 * with an optional intent, invokes the method-channel handlers directly through the engine's
 * binary messenger, and records what arrives on the two event channels. Replies and events are
 * JSON text parsed with Gson; when a parsed reply or event holds a message with a non-empty
 * encPayload, deliver posts it to that message's endpoint. Results may arrive later on the main
 * looper, so send, event, connect and credential all wait by idling that looper in until. connect
 * must run before credential, which needs the peer DID that connect returns.
 */
package com.weldano.initial

import android.content.Intent
import android.os.Looper
import com.google.gson.JsonObject
import com.samsung.android.sdk.keystoredid.initialdidassociation.ScwDidInitProvider
import com.google.gson.JsonParser
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.Servers
import java.net.HttpURLConnection
import java.net.URL

/** The Dart side of the SSI channels for tests: MainActivity as Android starts it, its calls, events and posts. */
class FlutterSide(private val servers: Servers? = null, intent: Intent? = null) {
    /**
     * Holds the outcome of one call; done becomes true once either a parsed reply or an error list
     * is set, and stays false if the handler only reports notImplemented.
     */
    class Answer(val method: String) {
        var reply: JsonObject? = null
        var error: List<String?>? = null
        val done get() = reply != null || error != null
    }

    // the manifest's content provider, which Android creates before the app
    private val provider = Robolectric.setupContentProvider(ScwDidInitProvider::class.java)
    /**
     * setup() drives the activity through its start-up steps, so the handlers that the init block
     * looks up must already be registered.
     */
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    val activity: MainActivity = controller.get()
    /**
     * Handlers are looked up on this messenger by channel name and called directly.
     */
    private val messenger = activity.flutterEngine!!.dartExecutor.binaryMessenger
    /**
     * Every event from the SSI event channel, parsed and kept in arrival order; event() reads from
     * this list.
     */
    val events = mutableListOf<JsonObject>()

    /**
     * Raw values from the scheme event channel, kept in arrival order.
     */
    val links = mutableListOf<Any?>()

    init {
        // Listening starts during construction; each event is parsed, stored and its values field
        // handed to deliver.
        messenger.getStreamHandler("ssi_sdk_eventChannel")!!.onListen(null, object : EventChannel.EventSink {
            override fun success(event: Any?) {
                events += JsonParser.parseString(event as String).asJsonObject
                deliver(events.last()["values"])
            }
            // Errors and end of stream are ignored, so only successes are recorded.
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun endOfStream() {}
        })
        // Link events are stored as given, without parsing.
        messenger.getStreamHandler("initial_scheme_eventChannel")!!.onListen(null, object : EventChannel.EventSink {
            override fun success(event: Any?) { links += event }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun endOfStream() {}
        })
    }

    /** Sends a call; with wait, runs the main looper until it is answered. */
    fun send(method: String, arguments: Any? = hashMapOf<String, Any?>(), wait: Boolean = true, channel: String = "ssi_sdk_methodChannel"): Answer {
        val answer = Answer(method)
        messenger.getMethodCallHandler(channel)!!.onMethodCall(MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) {
                // deliver runs inside also, before reply is assigned, so any posting has finished
                // by the time done becomes true.
                answer.reply = JsonParser.parseString(result as String).asJsonObject.also { deliver(it["response"]) }
            }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                // The error is stored as code, message and details text; tests read these at index
                // 0, 1 and 2.
                answer.error = listOf(errorCode, errorMessage, errorDetails?.toString())
            }
            override fun notImplemented() {}
        })
        // Without wait, the caller gets an unfinished Answer and must drive the looper itself, for
        // example with until.
        if (wait) until { answer.done }
        return answer
    }

    /**
     * Returns the parsed reply; otherwise it throws an AssertionError naming the method and either
     * the error or "no reply" when until gave up first.
     */
    fun call(method: String, vararg arguments: Pair<String, Any?>) =
        send(method, hashMapOf(*arguments)).let { it.reply ?: throw AssertionError("$method: ${it.error ?: "no reply"}") }

    /**
     * For each event name, how many events of that name event() has already handed out.
     */
    private val taken = HashMap<String, Int>()

    /** The next event of that name: one that came after those already taken. */
    fun event(name: String): JsonObject {
        // The filter is recomputed on every check, because events grows while the looper runs.
        val named = { events.filter { it["methodName"].asString == name } }
        // Waits until more named events exist than have been taken. For example, if one was taken
        // and two are present, it returns the second at once. taken then becomes the full count,
        // so when several events arrive together, only the last one is returned.
        until { named().size > (taken[name] ?: 0) }
        taken[name] = named().size
        return named().last()
    }

    fun until(done: () -> Boolean) {
        // The loop stops after 20 seconds without failing, so callers must check the outcome
        // themselves.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass runs the main looper's queued work and then sleeps 10 ms, so work on other
            // threads can post back.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Sign-up at the agency and a connection with the peer agent; the peer's DID. */
    fun connect(): String {
        // The keystore option is passed as the string false.
        call("initSDK", "useSamsungKeystore" to "false")
        call("signUpMediator")
        call("connectInvitation", "invitation" to servers!!.peer.invitation())
        // The connection is completed through two getMessage calls before the ping-response event
        // is read.
        call("getMessage")
        call("getMessage")
        // The event's values field is itself JSON text, so it is parsed a second time.
        val pairwise = JsonParser.parseString(event("onPingResponded")["values"].asString).asJsonObject
        return pairwise["their_did"].asJsonObject["did"].asString
    }

    /** A credential proposed to the peer, offered, and accepted or not by the user. */
    fun credential(peer: String, attributes: String, accept: Boolean = true) {
        // The given attribute array is wrapped in a proposal, so [{"name": "name", "value":
        // "Alice"}] becomes {"attributes": [{"name": "name", "value": "Alice"}]}.
        call("getCredentialPropose", "did" to peer, "proposal" to """{"attributes": $attributes}""")
        // This fetch stays pending until the offer is confirmed, so it is sent without waiting and
        // the offer event is awaited instead.
        val offer = send("getMessage", wait = false)
        event("onCredentialOffer")
        // The user's choice is passed as confirmed; only after this can the pending fetch finish.
        call("confirmCredentialPreview", "confirmed" to accept)
        until { offer.done }
        // After an acceptance, one more fetch is made, which is what tests wait on for the
        // onCredential event.
        if (accept) call("getMessage")
    }

    /** As the Dart side does: a message the app hands over is posted to its endpoint. */
    private fun deliver(value: Any?) {
        // Values that are not JSON objects, or that lack a non-empty encPayload, are ignored.
        val message = value as? JsonObject ?: return
        val payload = message["encPayload"]?.asString?.takeIf { it.isNotEmpty() } ?: return
        val connection = URL(message["endpoint"].asString).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(payload.toByteArray()) }
        // Only a status below 300 passes, so a failing endpoint fails the test from inside the
        // callback that called deliver.
        assertNotNull(connection.responseCode.takeIf { it < 300 })
        connection.disconnect()
    }
}
