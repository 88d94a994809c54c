/*
 * Mutable holder pairing an optional encrypted payload, endpoint and target with an optional agent
 * message; every field defaults to null.
 */
package app.credential

import com.skt.ssi.messaging.AgentMessage

data class OutboundMessage(
    var encPayload: String? = null,

    var endpoint: String? = null,

    var target: String? = null,

    var payload: AgentMessage? = null
) {
    override fun toString(): String {
        return "OutboundMessage(enc_payload=$encPayload, endpoint=$endpoint, target=$target, payload=$payload)"
    }
}
