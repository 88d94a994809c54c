/*
 * Plain data holder in which only tailsLocation can change after construction.
 */
package com.skt.ssi.talvovia

data class Value (val issuanceType: String, val maxCredNum: Int, val publicKeys: PublicKeys, val tailsHash: String, var tailsLocation: String)
