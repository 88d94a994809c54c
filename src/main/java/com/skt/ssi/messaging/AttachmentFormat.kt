/*
 * Pairs an attachment id, serialized as attach_id, with its format, and fromAttachments builds one
 * pair per decorator in input order.
 */
package com.skt.ssi.messaging

import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.decorators.AttachmentDecorator

data class AttachmentFormat(
    @SerializedName(value = "attach_id")
    val attachId: String,
    val format: String
) {
    companion object {
        fun fromAttachments(attachments: List<AttachmentDecorator>) =
            attachments.map {
                AttachmentFormat(
                    it.id,
                    it.format
                )
            }
    }
}
