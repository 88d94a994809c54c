/*
 * Pairs a referent and a name with a value that defaults to empty.
 */
package com.skt.ssi.api

data class SelfAttestedPreview(val referent: String, val name: String, val value: String = "")
