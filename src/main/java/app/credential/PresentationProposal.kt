/*
 * Holds an optional presentation preview, which is null unless given.
 */
package app.credential

import com.skt.ssi.protocols.present_proof.v1_0.PresentationExchangeV10Message

data class PresentationProposal(val proposal: PresentationExchangeV10Message.Preview? = null)
