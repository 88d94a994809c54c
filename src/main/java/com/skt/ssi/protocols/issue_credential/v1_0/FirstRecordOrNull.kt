/*
 * Picks the first record of a list, or null when it is empty.
 */
package com.skt.ssi.protocols.issue_credential.v1_0

import java.util.function.Function

object FirstRecordOrNull : Function<List<CredentialExchangeV10Record>, CredentialExchangeV10Record?> {
    override fun apply(records: List<CredentialExchangeV10Record>): CredentialExchangeV10Record? {
        return records.firstOrNull()
    }
}
