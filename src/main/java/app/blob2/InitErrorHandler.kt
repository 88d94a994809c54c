/*
 * Prints the failure and rethrows its cause wrapped, so init's future never completes with false.
 */
package app.blob2

import com.skt.ssi.exceptions.BlobStorageNotInitializedException
import java.util.function.Function

object InitErrorHandler: Function<Throwable, Boolean> {
    override fun apply(err: Throwable): Boolean {
        err.printStackTrace()
        throw BlobStorageNotInitializedException(err.cause!!)
    }
}
