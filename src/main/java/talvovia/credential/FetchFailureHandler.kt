/*
 * Failure callback for a credential fetch. apply always throws an SsiException that carries the
 * search, referent and fetch count, with the original throwable as its cause, so it never returns
 * a value.
 */
package talvovia.credential

import app.indy.credential.CredentialSearch
import com.skt.ssi.exceptions.SsiException
import java.util.function.Function

class FetchFailureHandler(private val search: CredentialSearch, private val referent: String?, private val fetchCount: Int) : Function<Throwable, Void?> {
    override fun apply(e: Throwable): Nothing {
        throw SsiException("failed to fetch credential. searchHandle: $search" +
                ", referent: $referent" +
                ", fetchCount: $fetchCount", e)
    }

}
