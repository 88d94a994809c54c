/*
 * Handles one matched credential for a predicate by recording it in the proof-building collections
 * the caller shares with it. Each accept call overwrites the entry under attributeName. It also
 * appends one schema id, one cred def id, one revocation info and one preview, so those lists stay
 * aligned by index, one slot per accepted credential.
 */
package talvovia.credential

import com.skt.ssi.talvovia.CredentialInfoRaw
import com.skt.ssi.talvovia.NonRevoked
import com.skt.ssi.talvovia.PredicateReferent
import com.skt.ssi.talvovia.RequestAttributesDetails
import com.skt.ssi.talvovia.RevocationInfo
import java.util.function.Consumer

class CredentialRequestConsumer(val predicate: PredicateReferent, val attributeName: String, val service: IndyTalvoviaService, val extras: Map<*, *>, val requestedAttributes: MutableMap<String?, RequestAttributesDetails?>, val schemaIds: MutableList<String?>, val credDefIds: MutableList<String?>, val revocationInfos: MutableList<RevocationInfo?>, val requestedPreviews: MutableList<Any?>, val extraList: MutableList<out Any?>) : Consumer<CredentialInfoRaw> {
    override fun accept(credInfoRaw: CredentialInfoRaw) {
        val credentialId = credInfoRaw.referent
        // The interval end is set only for revocable credentials. When the predicate has no
        // nonRevoked, a default NonRevoked supplies the to value.
        val revIntervalTo = if ((IndyTalvoviaService.accessIsRevocable(service, credInfoRaw)))
            (predicate.nonRevoked ?: NonRevoked()).to else null
        val details = RequestAttributesDetails(credentialId, null, revIntervalTo)
        requestedAttributes[attributeName] = details
        schemaIds.add(credInfoRaw.schemaId)
        credDefIds.add(credInfoRaw.credDefId)

        revocationInfos.add(
            RevocationInfo(credInfoRaw.revRegId, credInfoRaw.credRevId,
                predicate.nonRevoked)
        )
        requestedPreviews.add(
            IndyTalvoviaService.accessCreatePredicatePreview(service,credInfoRaw, attributeName, predicate)
        )
    }
}
