/*
 * Gson maps each MIME type to its media-type string.
 */
package com.skt.ssi.messaging.decorators.attachment

import com.google.gson.annotations.SerializedName

enum class MimeType {
	@SerializedName("application/json")
	JSON,
	@SerializedName("application/ld+json")
	JSON_LD
}
