/*
 * Holds attachment text as standard Base64 of its UTF-8 bytes, tagged with the "base64" type.
 * decodeAttachmentData reverses that encoding and throws ClassCastException when the decorator
 * holds another kind of data.
 */
package com.skt.ssi.messaging.decorators.attachment

import app.messaging.attachment.AttachmentData
import java.util.Base64
import com.skt.ssi.messaging.decorators.AttachmentDecorator

/**
 * @see [AttachmentData] for details
 */
class AttachmentDataBase64(data: String): AttachmentData() {
	/**
	 * Base64 string
	 */
	val base64: String = Base64.getEncoder().encodeToString(data.toByteArray(Charsets.UTF_8))

	override fun type() =
		SPEC

	companion object {
		const val SPEC = "base64"

		/**
		 * Decodes base64 data to [String]
		 */
		fun decodeAttachmentData(attach: AttachmentDecorator): String =
			String(Base64.getDecoder().decode((attach.data as AttachmentDataBase64).base64), Charsets.UTF_8)
	}
}
