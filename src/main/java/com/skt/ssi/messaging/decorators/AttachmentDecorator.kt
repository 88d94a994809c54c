/*
 * Describes an attachment with an id, a MIME type and data. Gson writes the id as "@id" and skips
 * the transient format. decodedData delegates to AttachmentDataBase64, so the data must be
 * Base64-backed.
 */
package com.skt.ssi.messaging.decorators

import app.messaging.attachment.AttachmentData
import com.google.gson.annotations.SerializedName
import com.skt.ssi.messaging.decorators.attachment.AttachmentDataBase64
import com.skt.ssi.messaging.decorators.attachment.MimeType

/**
 * Represents attachment decorator.
 */
data class AttachmentDecorator(
	@SerializedName("@id")
	val id: String,
	@Transient var format: String,
	@SerializedName("mime-type")
	val mimeType: MimeType,
	val data: AttachmentData
) {
	companion object { }

	/**
	 * Decodes attachment's Base64 data and returns [String].
	 */
	val decodedData: String
		get() = AttachmentDataBase64.decodeAttachmentData(this)
}
