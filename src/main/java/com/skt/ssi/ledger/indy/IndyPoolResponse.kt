/*
 * Reply holder whose op, reason and result start null and can be set only from inside the class or
 * by reflection.
 */
package com.skt.ssi.ledger.indy

class IndyPoolResponse {
    var op: String? = null
        private set
    var reason: String? = null
        private set
    var result: Any? = null
        private set
}
