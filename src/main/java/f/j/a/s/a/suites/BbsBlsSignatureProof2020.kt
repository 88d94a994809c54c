/*
 * Defines the BbsBlsSignatureProof2020 suite around a MessageSigner, always starting with an empty
 * proof object.
 */
package f.j.a.s.a.suites

import f.j.a.s.a.keys.MessageSigner

/**
 * Signature suite for BbsBlsSignatureProof2020.
 */
class BbsBlsSignatureProof2020(
    val keyPair: MessageSigner
) : LinkedDataSignature(SIGNATURE_TYPE) {

    companion object {
        val SIGNATURE_TYPE = "BbsBlsSignatureProof2020"
    }
}
