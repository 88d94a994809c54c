/*
 * Maps transaction kinds to the Int codes stored as txnType.
 */
package ssi.settlement

enum class SettlementTxnType(val value: Int) {
    Issue(0),
    Verify(1)
}
