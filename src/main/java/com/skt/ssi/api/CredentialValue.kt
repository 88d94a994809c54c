/*
 * Serializable named attribute value; Gson writes its optional MIME type as "mime-type".
 */
package com.skt.ssi.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CredentialValue @JvmOverloads constructor(
    val name: String,
    val value: String,
    @SerializedName("mime-type")
    val mimeType: String? = null
) : Serializable
