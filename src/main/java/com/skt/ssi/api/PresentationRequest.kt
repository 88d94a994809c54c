package com.skt.ssi.api

import app.credential.CredentialResponse

/**
 *  example:
 *  {
 *      "name": "proof_req",
 *      "version": "1.0",
 *      "requestAttributes": [
 *          {
 *              "referent": "attr1_referent",
 *              "name": "name",
 *              "restrictions": [
 *                  {
 *                      "issuerDid": "IssuerDID string...",
 *                      "schemaId": "SchemaID string...",
 *                      "credentialDefinitionId": "CredDefID string...",
 *                  }
 *              ]
 *          }
 *      ],
 *      "predicateAttributes": [
 *          {
 *              "referent": "attr3_referent",
 *              "condition": "GE",
 *              "name": "age",
 *              "value": "24",
 *              "restrictions": [
 *                  {
 *                      "issuerDid": "IssuerDID string...",
 *                      "schemaId": "SchemaID string...",
 *                      "credentialDefinitionId": "CredDefID string...",
 *                  }
 *              ]
 *          }
 *      ],
 *      "selfAttestedAttributes": [
 *          {
 *              "referent": "attr2_referent",
 *              "name": "height",
 *              "value": "111",
 *          }
 *      ]
 *  }
 *
 * */
data class PresentationRequest(
    val name: String?,
    val version: String?,
    val requestAttributes: List<RequestAttribute>,
    val predicateAttributes: List<PredicateAttribute>,
    val selfAttestedAttributes: List<SelfAttestedAttribute>
) : CredentialResponse()
