/*
 * Maps a completed Void result to a fresh NullMessage, ignoring the input.
 */
package app.quatavel

import com.skt.ssi.messaging.NullMessage
import java.util.function.Function

object NullReplyFactory : Function<Void?, NullMessage> {
    override fun apply(t: Void?): NullMessage = NullMessage()
}
