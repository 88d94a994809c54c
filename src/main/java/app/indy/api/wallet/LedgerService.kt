package app.indy.api.wallet

import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture

/**
 * The wallet's non-secret records, by type and id. Every call takes the wallet explicitly; only
 * getRecord completes with a value.
 */
interface LedgerService {
    fun deleteRecord(wallet: WalletService, type: String, id: String): CompletableFuture<Void>

    fun updateRecordTags(wallet: WalletService, type: String, id: String, tagsJson: String): CompletableFuture<Void>

    fun updateRecordValue(wallet: WalletService, type: String, id: String, value: String): CompletableFuture<Void>

    fun addRecord(wallet: WalletService, type: String, id: String, value: String, tagsJson: String?): CompletableFuture<Void>

    fun getRecord(wallet: WalletService, type: String, id: String, optionsJson: String): CompletableFuture<String>
}
