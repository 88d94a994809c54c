/*
 * Builds a CredentialInfoForProof from the attribute map, id lists, revocation infos and
 * predicates given at construction. The Void argument is ignored, so it fits as a Function applied
 * after a stage that yields no value.
 */
package talvovia.credential

import com.skt.ssi.talvovia.CredentialInfoForProof
import com.skt.ssi.talvovia.RequestAttributesDetails
import com.skt.ssi.talvovia.RevocationInfo
import java.util.function.Function

class ProofCredentialFactory(private val attrs: MutableMap<String, RequestAttributesDetails>, private val schemaIds: MutableList<String>, private val credDefIds: MutableList<String>, private val revocationInfos: MutableList<RevocationInfo>, private val predicates: MutableList<out Any?>) : Function<Void?, CredentialInfoForProof<*>> {
    override fun apply(void: Void?): CredentialInfoForProof<*> {
        return CredentialInfoForProof(
            attrs,
            schemaIds,
            credDefIds,
            revocationInfos,
            predicates
        )
    }
}
