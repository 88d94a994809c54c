/*
 * Lists the message status codes; SerializedName makes Gson read and write the MS code string
 * instead of the constant name, and value exposes that same code elsewhere.
 */
package com.skt.ssi.protocols.mediator.vcx

import com.google.gson.annotations.SerializedName

enum class VcxMessageStatus(val value: String) {
    @SerializedName("MS-101")
    STATUS_CREATED("MS-101"),

    @SerializedName("MS-102")
    STATUS_SENT("MS-102"),

    @SerializedName("MS-103")
    STATUS_RECEIVED("MS-103"),

    @SerializedName("MS-104")
    STATUS_ACCEPTED("MS-104"),

    @SerializedName("MS-105")
    STATUS_REJECTED("MS-105"),

    @SerializedName("MS-106")
    STATUS_REVIEWED("MS-106")

}
