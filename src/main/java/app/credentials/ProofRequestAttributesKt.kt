package app.credentials

import com.skt.ssi.talvovia.AttributeReferent
import com.skt.ssi.talvovia.ProofRequest

  /**
   * Keeps referents whose restrictions are non-null; an empty restrictions value still counts as
   * restricted.
   */
  fun ProofRequest.getRestrictedAttributes(): Map<String, AttributeReferent> =
    requestedAttributes.filter { it.value.restrictions != null }

  // Maps the referent of each attribute without restrictions to its attribute name.
  fun ProofRequest.getUnrestrictedAttributes(): Map<String, String> =
    requestedAttributes.filter { it.value.restrictions == null }
      .map { it.key to it.value.name }
      .toMap()
