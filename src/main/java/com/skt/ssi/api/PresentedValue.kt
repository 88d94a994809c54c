package com.skt.ssi.api

/**
 *  example:
 *  {
 *      "name": "Attribute name",
 *      "value": "Attribute value",
 *      "schemaId": "SchemaID string...",
 *      "credDefId": "CredDefID string...",
 *  }
 * */
data class PresentedValue(
    val name: String, // 속성 이름
    val value: String, // 속성 값
    val schemaId: String? = null,
    val credDefId: String? = null,
) {
    /**
     * Fixed marker strings; each constant's text is identical to its own name, so both must change
     * together.
     */
    companion object {
        const val PREDICATED_VALUE: String = "PREDICATED_VALUE"
        const val UNREVEALED_VALUE: String = "UNREVEALED_VALUE"
    }
}
