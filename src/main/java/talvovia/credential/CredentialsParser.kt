/*
 * Turns a credentials string into a list of CredsForReqAttrs using getList, so it can be passed
 * wherever a Function is expected.
 */
package talvovia.credential

import app.sdk.ssi.util.getList
import com.skt.ssi.talvovia.CredsForReqAttrs
import java.util.function.Function

object CredentialsParser : Function<String, List<CredsForReqAttrs>> {
    override fun apply(credentials: String): List<CredsForReqAttrs> {
        return getList(credentials, CredsForReqAttrs::class.java)
    }
}
