/*
 * Parses the raw value of one storage record into a presentation exchange record bound to the
 * given storage, for retrieveById.
 */
package com.skt.ssi.protocols.present_proof.v1_0

import com.skt.ssi.messaging.AgentMessage
import com.skt.ssi.storage.RecordResult
import app.sdk.agent.storage.RecordStorage
import java.util.function.Function

/**
 * @see [RecordStorage.getRecord]
 */
internal class RecordMapper(
    private val storage: RecordStorage
): Function<RecordResult?, PresentationExchangeV10Record?> {

    override fun apply(result: RecordResult?): PresentationExchangeV10Record? {

        // A null result maps to null, which retrieveById passes on to its caller as no record.
        result ?: return null

        val record = AgentMessage.fromJson(result.value, PresentationExchangeV10Record::class.java)
        record.storage = storage

        return record
    }
}
