/*
 * Ignores its string input and returns a new NullMessage on every call.
 */
package app.quatavel

import com.skt.ssi.messaging.NullMessage
import java.util.function.Function

object NullMessageFactory : Function<String?, NullMessage> {
    override fun apply(t: String?): NullMessage = NullMessage()
}
