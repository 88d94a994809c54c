/*
 * Pairs a credential request's JSON with its metadata JSON.
 */
package app.indy.credential

import org.hyperledger.indy.sdk.IndyJava

class CredentialRequestResult2(
    val credentialRequestJson: String,
    val credentialRequestMetadataJson: String
) : IndyJava.Result()
