/*
 * Parsed revocation registry result; only objectJson becomes a property.
 */
package app.indy.api.record

import org.hyperledger.indy.sdk.IndyJava

class RecordResult2(
    id: String,
    val objectJson: String,
    timeout: Long)
        : IndyJava.Result()
