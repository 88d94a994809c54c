package app.credential

import com.skt.ssi.messaging.AgentMessage

/**
 * Data class for any inbound message.
 *
 * @property rawJson String containing the raw JSON string data of this received message.
 */
data class InboundMessage(
    val rawJson: String,
    val payload: AgentMessage? = null,
    val senderKey: String? = null,
    val recipientKeys: List<String> = listOf()
)
