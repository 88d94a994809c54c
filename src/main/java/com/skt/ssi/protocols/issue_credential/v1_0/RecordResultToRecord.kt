/*
 * Converts one fetched storage record into an exchange record and attaches the storage it came
 * from; a null result yields null instead of an error.
 */
package com.skt.ssi.protocols.issue_credential.v1_0

import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.RecordResult
import app.sdk.agent.storage.RecordStorage
import java.util.function.Function

class RecordResultToRecord(private val storage: RecordStorage) : Function<RecordResult?, CredentialExchangeV10Record?> {
    override fun apply(result: RecordResult?): CredentialExchangeV10Record? {
        return result?.let {
            AgentMessage.fromJson(it.value, CredentialExchangeV10Record::class.java).apply {
                storage = this@RecordResultToRecord.storage
            }
        }
    }
}
