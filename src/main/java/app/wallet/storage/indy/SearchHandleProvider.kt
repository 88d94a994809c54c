/*
 * Lazy initializer giving IndyRecordStorage the SDK's search service.
 */
package app.wallet.storage.indy

import app.credential.SsiSdk
import app.indy.api.wallet.SearchHandle

object SearchHandleProvider : () -> SearchHandle {
    override fun invoke() = SsiSdk.libIndy.searchService()
}
