/*
 * Lazy initializer giving IndyRecordStorage its record service from the shared SDK.
 */
package app.wallet.storage.indy

import app.credential.SsiSdk
import app.indy.api.wallet.LedgerService

object RecordHandleProvider : () -> LedgerService {
    override fun invoke() = SsiSdk.libIndy.ledgerService()
}
