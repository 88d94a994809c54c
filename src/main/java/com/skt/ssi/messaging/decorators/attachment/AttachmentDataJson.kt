/*
 * Wraps a Gson JsonObject as attachment data whose type() reports "json".
 */
package com.skt.ssi.messaging.decorators.attachment

import app.messaging.attachment.AttachmentData
import com.google.gson.JsonObject

/**
 * @see [AttachmentData] for details
 */
data class AttachmentDataJson(val json: JsonObject): AttachmentData() {
	override fun type() =
		SPEC

	companion object {
		const val SPEC = "json"
	}
}
