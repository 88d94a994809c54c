/*
 * Maps acknowledgement statuses to their wire strings.
 */
package com.skt.ssi.api

enum class AckStatus(val value: String) {
    Ok("OK"),
    Fail("FAIL"),
    Pending("PENDING");

    companion object {
        /**
         * Unmatched or differently cased strings yield null.
         */
        @JvmStatic
        fun from(status: String): AckStatus? = AckStatus.values().firstOrNull { it.value == status }
    }
}
