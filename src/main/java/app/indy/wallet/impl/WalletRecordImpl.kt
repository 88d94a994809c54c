/*
 * Adds, reads, retags, revalues and deletes wallet records through the SDK's static record calls.
 * Each method unwraps the WalletService to the SDK Wallet and starts the asynchronous call. It
 * then attaches an exceptionally stage whose helper rethrows the failure as whatever
 * IndyModule.mapException returns. Successful results pass through unchanged, and the class keeps
 * no state.
 */
package app.indy.wallet.impl

import app.indy.api.wallet.LedgerService
import app.indy.api.wallet2.WalletService
import app.indy.bridge.IndyModule
import com.samsung.hyperledger.indy.sdk.non_secrets.WalletRecord
import com.samsung.hyperledger.indy.sdk.wallet.Wallet
import java.util.concurrent.CompletableFuture

class WalletRecordImpl: LedgerService {
    override fun deleteRecord(wallet: WalletService, type: String, id: String): CompletableFuture<Void> {
        // The cast runs before any future exists. A handle that is not a Wallet therefore throws
        // ClassCastException straight to the caller instead of failing the returned future.
        val future = WalletRecord.delete(wallet.handle() as Wallet, type, id)
        // The helper never returns. Because it throws inside exceptionally, the returned future
        // fails with the mapped error, and get() reports that error as the cause of an
        // ExecutionException.
        val result = future.exceptionally({ e: Throwable -> throwDeleteError(e) })
        return result
    }
    override fun updateRecordTags(wallet: WalletService, type: String, id: String, tagsJson: String): CompletableFuture<Void> {
        val future = WalletRecord.updateTags(wallet.handle() as Wallet, type, id, tagsJson)
        val result = future.exceptionally({ e: Throwable -> throwUpdateTagsError(e) })
        return result
    }
    override fun updateRecordValue(wallet: WalletService, type: String, id: String, value: String): CompletableFuture<Void> {
        val future = WalletRecord.updateValue(wallet.handle() as Wallet, type, id, value)
        val result = future.exceptionally({ e: Throwable -> throwUpdateValueError(e) })
        return result
    }
    override fun addRecord(
        wallet: WalletService,
        type: String,
        id: String,
        value: String,
        tags: String?
    ): CompletableFuture<Void> {
        val future = WalletRecord.add(wallet.handle() as Wallet, type, id, value, tags)
        val result = future.exceptionally({ e: Throwable -> throwAddError(e) })
        return result
    }
    override fun getRecord(
        wallet: WalletService,
        type: String,
        id: String,
        optionsJson: String
    ): CompletableFuture<String> {
        val future = WalletRecord.get(wallet.handle() as Wallet, type, id, optionsJson)
        val result = future.exceptionally({ e: Throwable -> throwGetError(e) })
        return result
    }

    /**
     * Five helpers with identical bodies, one per operation. Each returns Nothing, so it fits any
     * exceptionally callback's result type.
     */
    companion object {
        fun throwUpdateValueError(e: Throwable): Nothing {
            throw IndyModule.mapException(e)
        }
        fun throwGetError(e: Throwable): Nothing {
            throw IndyModule.mapException(e)
        }
        fun throwUpdateTagsError(e: Throwable): Nothing {
            throw IndyModule.mapException(e)
        }
        fun throwDeleteError(e: Throwable): Nothing {
            throw IndyModule.mapException(e)
        }
        fun throwAddError(e: Throwable): Nothing {
            throw IndyModule.mapException(e)
        }
    }
}
