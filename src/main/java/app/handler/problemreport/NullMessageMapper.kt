/*
 * A singleton function that ignores its input and always returns a new NullMessage.
 */
package app.handler.problemreport

import com.skt.ssi.messaging.NullMessage
import java.util.function.Function

internal object NullMessageMapper : Function<Void?, NullMessage> {
    override fun apply(t: Void?): NullMessage {
        return NullMessage()
    }
}
