/*
 * Defines a basic message that carries free text, a locale and a send time stamped at
 * construction, and parses one back from JSON through the shared converter.
 */
package com.skt.ssi.protocols.basic_message

import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.L10n
import java.text.SimpleDateFormat
import java.util.Date

class BasicMessageV10Message(val content: String, locale: String = "en") :
    AgentMessage(TYPE_BASIC_MESSAGE) {

    companion object {
        const val PROTOCOL_URI = "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/basicmessage/1.0"
        const val TYPE_BASIC_MESSAGE = "$PROTOCOL_URI/message"

        /**
         * The pattern has no zone field, so times are written in the default time zone and carry
         * no offset.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")

        fun parse(rawJson: String): AgentMessage {
            return AgentMessage.converter.fromJson(rawJson, BasicMessageV10Message::class.java)
        }
    }

    /**
     * The lock is needed because SimpleDateFormat keeps mutable state and this one formatter is
     * shared by every instance.
     */
    @SerializedName("sent_time")
    val sentTime: String = synchronized(DATE_FORMAT) { DATE_FORMAT.format(Date()) }

    init {
        l10n = L10n(locale = locale)
    }
}
