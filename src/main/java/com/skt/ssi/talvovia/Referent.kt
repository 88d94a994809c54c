/*
 * The shared contract for proof-request entries such as PredicateReferent.
 */
package com.skt.ssi.talvovia

import com.skt.ssi.api.Restriction

interface Referent {
    val name: String

    /**
     * Nullable here, while PredicateReferent narrows it to a non-null list.
     */
    val restrictions: List<Restriction>?

    var nonRevoked: NonRevoked?
}
