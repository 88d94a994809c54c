/*
 * Pairs a referent with its value; the name defaults to empty.
 */
package com.skt.ssi.api

data class SelfAttestedValue(val referent: String, val value: String, val name: String = "")
