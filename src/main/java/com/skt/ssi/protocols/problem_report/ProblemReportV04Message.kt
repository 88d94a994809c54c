/*
 * Builds a problem-report agent message for the notification 0.4 protocol URI. The thread comes
 * from the given id, the code goes into the localized description and the text goes into the plain
 * description. A catalog is attached only when one is supplied.
 */
package com.skt.ssi.protocols.problem_report

import com.google.gson.annotations.SerializedName
import com.skt.ssi.api.ProblemReport
import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.messaging.Description
import com.skt.ssi.messaging.L10n
import com.skt.ssi.messaging.Thread

class ProblemReportV04Message(
    threadId: String,
    code: String,
    desc: String,
    catalog: String? = null
) :
    AgentMessage(TYPE_PROBLEM_REPORT) {

    companion object {
        const val PROTOCOL_URI = "did:sov:BzCbsNYhMrjHiqZDTUASHg;spec/notification/0.4"
        const val TYPE_PROBLEM_REPORT =
            PROTOCOL_URI + "/problem-report"

        /**
         * Deserializes straight into this class and returns it typed as AgentMessage.
         */
        fun parse(rawJson: String): AgentMessage {
            return AgentMessage.converter.fromJson(rawJson, ProblemReportV04Message::class.java)
        }
    }

    @SerializedName("description~l10n")
    val descriptionL10n: Description

    val description: String

    init {
        this.thread = Thread(threadId)
        // The code, not the text, fills the field serialized as "description~l10n". Callers
        // swapping code and desc would silently mislabel the report.
        this.descriptionL10n = Description(code)
        this.description = desc
        // With a null catalog, l10n is left untouched rather than set to an empty value.
        catalog?.let {
            this.l10n = L10n(it)
        }
    }

    /**
     * Unpacks a ProblemReport's code, desc and catalog into the primary constructor.
     */
    constructor(threadId: String, report: ProblemReport) : this(
        threadId,
        report.code,
        report.desc,
        report.catalog
    )

}
