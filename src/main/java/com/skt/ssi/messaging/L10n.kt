/*
 * Optional catalog and locale values, serialized as a message's ~l10n.
 */
package com.skt.ssi.messaging

data class L10n(
    val catalog: String? = null,
    val locale: String? = null
) {
}
