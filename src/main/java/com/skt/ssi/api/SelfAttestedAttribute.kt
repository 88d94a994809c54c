/*
 * Wraps a single attribute name in a value type compared by that name.
 */
package com.skt.ssi.api

data class SelfAttestedAttribute(val name: String) {
}
