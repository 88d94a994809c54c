/*
 * Holds the tails base directory and URI pattern, serialized by Gson under snake_case keys.
 */
package app.blob2

import com.google.gson.annotations.SerializedName

data class BlobStorageConfig(
    @SerializedName("base_dir")
    private val baseDir: String,
    @SerializedName("uri_pattern")
    private val uriPattern: String = ""
)
