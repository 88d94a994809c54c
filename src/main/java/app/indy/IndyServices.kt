/*
 * Builds one instance of each concrete Indy component when constructed and hands them out through
 * the app.indy.api.IndyServices accessors, so every caller of one IndyServices object shares the
 * same instances. Accessors return fields by type, not by field name: ledgerService() returns the
 * RecordServiceImpl held in didService, and didService() returns the DidImpl held in ledgerPool.
 * isReady() is the only method that calls the native library.
 */
package app.indy

import app.indy.talvovia.IndyTalvoviaService
import app.indy.talvovia.ProofCredentialSearch
import app.indy.api.pool.PoolHandle
import app.indy.api.wallet.SearchHandle
import app.indy.api.wallet2.WalletService
import app.indy.credential.CredentialSearch
import app.indy.credential.CredentialService
import app.indy.crypto.CryptoService
import app.indy.did.DidService
import app.indy.session.Handle
import app.indy.session.Opener
import indy.blob.BlobReaderImpl
import indy.blob.BlobWriterImpl
import indy.did.DidImpl
import indy.impl.wallet.WalletImpl
import app.indy.nonsecrets.RecordServiceImpl
import app.indy.nonsecrets.SearchImpl
import org.hyperledger.indy.sdk.LibIndy

class IndyServices: app.indy.api.IndyServices {
    @JvmField val ledgerPool = DidImpl()
    @JvmField val walletService = WalletImpl()
    /**
     * Private, so the only way to reach it is searchService().
     */
    private val ledgerSearch = SearchImpl()
    private val didService = RecordServiceImpl()
    @JvmField val proofService = IndyTalvoviaService()
    @JvmField val credentialService = BlobReaderImpl()
    @JvmField val revocationService = BlobWriterImpl()
    @JvmField val blobService = ProofCredentialSearch()
    @JvmField val pairwiseService = indy.crypto.CryptoImpl()
    @JvmField val schemaService = indy.ledger.LedgerImpl()
    @JvmField val cryptoService = indy.impl.pool.PoolImpl()

    override fun ledgerService(): app.indy.api.wallet.LedgerService = didService
    override fun recordService(): app.indy.api.record.RecordService = schemaService
    override fun sessionService(): Handle = credentialService
    override fun poolService(): PoolHandle = cryptoService
    override fun openerService(): Opener = revocationService
    override fun searchService(): SearchHandle = ledgerSearch

    override fun credentialSearchService(): CredentialSearch =  blobService

    /**
     * Runs LibIndy.init() on every check before asking whether the library is initialized, so a
     * call both loads and reports.
     */
    override fun isReady(): Boolean {
        LibIndy.init()
        return LibIndy.isInitialized()
    }

    override fun walletService(): WalletService = walletService

    override fun didService(): DidService = ledgerPool

    override fun credentialService(): CredentialService = proofService

    override fun cryptoService(): CryptoService = pairwiseService
}
