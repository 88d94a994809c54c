package com.skt.ssi.api

/**
 *  example:
 *  {
 *      "selfAttestedPreviews": [
 *          {}
 *      ],
 *      "requestPreviews": [
 *          {}
 *      ],
 *      "predicatePreviews": [
 *          {}
 *      ],
 *      "proofContext": {}
 *  }
 *
 * */

data class ProofPreview(
    val selfAttestedPreviews: List<SelfAttestedPreview>,
    val requestPreviews: List<RequestPreview>,
    val predicatePreviews: List<PredicatePreview>,
    val proofContext: ProofContext
)
