/*
 * Implements the sent and received message callbacks by only logging the DID and message; a null
 * message is logged as null.
 */
package app.credential2

import android.util.Log
import app.credential.MessageSender

class MessageLogger: MessageSender {

    override fun onMessageReceived(did: String, message: String?) {
        Log.d(TAG, "onMessageReceived(): $did $message")
    }

    override fun onMessageSent(did: String, message: String?) {
        Log.d(TAG, "onMessageSent(): $did $message")
    }

    companion object {
        private const val TAG = "h"
    }
}
