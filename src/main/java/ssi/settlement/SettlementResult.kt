/*
 * Maps settlement outcomes to the lowercase strings written in settlement data.
 */
package ssi.settlement

enum class SettlementResult(val value: String) {
    Success("success"),
    Failure("failure")
}
