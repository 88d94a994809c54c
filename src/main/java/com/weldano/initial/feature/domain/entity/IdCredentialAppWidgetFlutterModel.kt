/*
 * Holds one credential widget entry whose JSON keys are mapped by Gson, and converts it to and
 * from IdCredentialAppWidgetItem. Every field has a default value: empty strings, "0" for the
 * access flag and 0 for widgetSeq. The access flag is the string "1" or "0" here but a Boolean in
 * the item. Only six fields cross between the two types, so the other fields are lost in a round
 * trip.
 */
package com.weldano.initial.feature.domain.entity

import com.google.gson.annotations.SerializedName

data class IdCredentialAppWidgetFlutterModel(
    @SerializedName("instt_name")
    val mainTitle: String = "", // 발급기관
    @SerializedName("schema_kor_name")
    val subTitle: String = "", // 자격증명 문서 이름
    @SerializedName("instt_img")
    val iconUrl: String = "",
    @SerializedName("isKeyCard")
    val hasAccessAttribute: String = "0", // 접근속성 유/무 (0/1)
    @SerializedName("idntf_seq")
    val idntfSeq: String = "", // 자격증명 식별자
    @SerializedName("instt_seq")
    val instName: String = "",
    @SerializedName("bg_type")
    val bgType: String = "",
    @SerializedName("bg_val")
    val bgVal: String = "",
    @SerializedName("bg_col")
    val bgCol: String = "",
    @SerializedName("widget_seq")
    val widgetSeq: Int = 0,
    @SerializedName("credDefId")
    val credDefId: String = "", // Anoncred 자격증명 Type 정보
    @SerializedName("schemaId")
    val schemaId: String = "", // Anoncred 자격증명 Type 정보
    @SerializedName("credId")
    val credId: String = "", // Anoncred 자격증명 식별자
) {
    /**
     * Only the exact string "1" maps to true; "0", an empty string or any other value gives false.
     * idntfSeq, instName, the background values, widgetSeq and schemaId are not copied.
     */
    fun convertAppWidgetItem(): IdCredentialAppWidgetItem = IdCredentialAppWidgetItem(
        credId = this.credId,
        mainTitle = this.mainTitle,
        subTitle = this.subTitle,
        iconUrl = this.iconUrl,
        hasAccessAttribute = this.hasAccessAttribute == "1",
        credDefId = this.credDefId
    )

    companion object {
        // This is the reverse mapping: it writes "1" or "0" for the flag and turns a null
        // credDefId into an empty string. Fields the item lacks keep their defaults.
        fun fromAppWidgetItem(item: IdCredentialAppWidgetItem): IdCredentialAppWidgetFlutterModel = IdCredentialAppWidgetFlutterModel(
            mainTitle = item.mainTitle,
            subTitle = item.subTitle,
            iconUrl = item.iconUrl,
            hasAccessAttribute = if (item.hasAccessAttribute) "1" else "0",
            credDefId = item.credDefId ?: "",
            credId = item.credId,
        )
    }
}
