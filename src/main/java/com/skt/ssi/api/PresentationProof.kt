package com.skt.ssi.api

/**
 *  example:
 *  {
 *      "requestValues":  [
 *          {
 *              "requestRef": "input_referent string",
 *              "name": "attribute name",
 *              "presentedValue": "",
 *              "schemaId": "SchemaID string...",
 *              "credDefId": "CredDefID string..."
 *          }
 *      ],
 *      "selfAttestedValues": [
 *          {
 *              "requestRef": "input_referent string",
 *             "value": "attribute value"
 *          }
 *      ]
 *  }
 *
 * */
data class PresentationProof(
    val requestValues: List<RequestValue>, // 요청된 속성값들
    val selfAttestedValues: List<SelfAttestedValue> // 사용자가 입력한 속성 값들
)
