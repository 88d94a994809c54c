/*
 * Pairs a linked-data verifiable credential with its proof options.
 */
package com.skt.ssi.protocols.issue_credential.v2_0.details.ld_proof

import com.skt.ssi.vc.vc_ld.VerifiableCredential

data class LDProofVCDetail(
    val credential: VerifiableCredential,
    val options: LDProofVCDetailOptions
)
