/*
 * Maps a party's settlement role to the string stored in settlement data.
 */
package ssi.settlement

enum class SettlementRole(val value: String) {
    Issuer("issuer"),
    Holder("holder"),
    Verifier("verifier")
}
