/*
 * A one-field data class that wraps a single AccumKey value.
 */
package com.skt.ssi.talvovia

data class PublicKeys(val accumKey: AccumKey)
