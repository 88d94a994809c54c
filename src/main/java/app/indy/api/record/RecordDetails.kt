/*
 * Parsed ledger object as JSON; only objectJson becomes a property.
 */
package app.indy.api.record

import org.hyperledger.indy.sdk.IndyJava

class RecordDetails(
    id: String,
    val objectJson: String)
        : IndyJava.Result()
