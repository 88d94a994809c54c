/*
 * A fallback for a failed lookup by record type. It logs a warning with the error message and
 * returns null instead of a result.
 */
package app.sdk.agent.storage

import app.util.Log
import com.skt.ssi.storage.BaseRecord
import java.util.function.Function

internal class TypedRecordErrorHandler<T>(
    private val type: String

) : Function<Throwable, T?> {

    override fun apply(e: Throwable): T? {
        Log.warnTagged(
            BaseRecord.TAG,
            "failed to retrieve record. type: $type, err: ${e.message}"
        )
        return null
    }
}
