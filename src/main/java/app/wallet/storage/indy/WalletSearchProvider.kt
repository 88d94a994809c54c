/*
 * Lazy initializer giving IndySearchSession the SDK's search service for close.
 */
package app.wallet.storage.indy

import app.credential.SsiSdk
import app.indy.api.wallet.SearchHandle

object WalletSearchProvider : () -> SearchHandle {
    override fun invoke() = SsiSdk.libIndy.searchService()
}
