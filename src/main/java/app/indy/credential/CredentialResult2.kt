/*
 * Credential JSON plus a nullable revocation id and a nullable delta.
 */
package app.indy.credential

import org.hyperledger.indy.sdk.IndyJava

class CredentialResult2(
    val credentialJson: String,
    val revocId: String?,
    val revocRegDeltaJson: String?
) : IndyJava.Result()
