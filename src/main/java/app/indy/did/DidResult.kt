/*
 * Holds the DID and verkey from createAndStoreMyDid.
 */
package app.indy.did

import org.hyperledger.indy.sdk.IndyJava

class DidResult(
    val did: String,
    val verkey: String
) : IndyJava.Result()
