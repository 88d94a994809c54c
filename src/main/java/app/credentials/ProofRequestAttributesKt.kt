package app.credentials

import com.skt.ssi.talvovia.AttributeReferent
import com.skt.ssi.talvovia.ProofRequest

  /**
   * Keeps referents whose restrictions are non-null; an empty restrictions value still counts as
   * restricted.
   */
  fun getRestrictedAttributes(proofRequest: ProofRequest): Map<String, AttributeReferent> =
    proofRequest.requestedAttributes.filter { it.value.restrictions != null }

  // Maps the referent of each attribute without restrictions to its attribute name.
  fun getUnrestrictedAttributes(proofRequest: ProofRequest): Map<String, String> =
    proofRequest.requestedAttributes.filter { it.value.restrictions == null }
      .map { it.key to it.value.name }
      .toMap()
