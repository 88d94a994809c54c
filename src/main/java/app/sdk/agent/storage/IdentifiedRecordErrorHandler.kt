/*
 * A fallback for a failed record lookup by type and id. It logs a warning with the exception
 * message and returns null in place of the result.
 */
package app.sdk.agent.storage

import app.util.Log
import com.skt.ssi.storage.BaseRecord
import java.util.function.Function

internal class IdentifiedRecordErrorHandler<T>(
    private val type: String,
    private val id: String

) : Function<Throwable, T?> {

    override fun apply(e: Throwable): T? {
        Log.warnTagged(
            BaseRecord.TAG,
            "failed to retrieve record. type: $type, id: $id, err: ${e.message}"
        )
        return null
    }
}
