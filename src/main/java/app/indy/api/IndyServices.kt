/*
 * Gives callers one object from which to reach each wallet, ledger, credential, DID, crypto, pool
 * and session service, plus a readiness flag.
 */
package app.indy.api

import app.indy.api.pool.PoolHandle
import app.indy.api.wallet.LedgerService
import app.indy.api.wallet.SearchHandle
import app.indy.api.wallet2.WalletService
import app.indy.credential.CredentialSearch
import app.indy.credential.CredentialService
import app.indy.crypto.CryptoService
import app.indy.did.DidService
import app.indy.api.record.RecordService
import app.indy.session.Handle
import app.indy.session.Opener

interface IndyServices {
    /**
     * Returns the API for wallet records by type and id, not the ledger request builder.
     */
    fun ledgerService(): LedgerService
    /**
     * Returns the API that builds, signs, submits and parses ledger requests.
     */
    fun recordService(): RecordService
    fun sessionService(): Handle
    fun poolService(): PoolHandle
    fun openerService(): Opener
    fun searchService(): SearchHandle
    fun credentialSearchService(): CredentialSearch
    fun isReady(): Boolean
    fun walletService(): WalletService
    fun didService(): DidService
    fun credentialService(): CredentialService
    fun cryptoService(): CryptoService
}
