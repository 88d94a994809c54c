/*
 * Forwards non-secret record operations (add, read, update value or tags, delete) to the Indy
 * SDK's WalletRecord calls. Each method takes the SDK wallet out of the given WalletService and
 * returns the SDK's future unchanged, so results and failures arrive asynchronously.
 */
package app.indy.nonsecrets

import app.indy.api.wallet.LedgerService
import app.indy.api.wallet2.WalletService
import java.util.concurrent.CompletableFuture
import org.hyperledger.indy.sdk.non_secrets.WalletRecord
import org.hyperledger.indy.sdk.wallet.Wallet

internal class RecordServiceImpl : LedgerService {
    override fun deleteRecord(wallet: WalletService, type: String, id: String): CompletableFuture<Void> {
        // The cast throws ClassCastException before any SDK call if the service's handle is not an
        // SDK Wallet, and every method here repeats this step.
        val indyWallet: Wallet = wallet.handle() as Wallet
        return WalletRecord.delete(indyWallet,type,id)
    }

    override fun updateRecordTags(wallet: WalletService, type: String, id: String, tagsJson: String): CompletableFuture<Void> {
        val indyWallet: Wallet = wallet.handle() as Wallet
        return WalletRecord.updateTags(indyWallet,type,id,tagsJson)
    }

    override fun updateRecordValue(wallet: WalletService, type: String, id: String, value: String): CompletableFuture<Void> {
        val indyWallet: Wallet = wallet.handle() as Wallet
        return WalletRecord.updateValue(indyWallet,type,id,value)
    }

    override fun addRecord(wallet: WalletService, type: String, id: String, value: String, tagsJson: String?): CompletableFuture<Void> {
        val indyWallet: Wallet = wallet.handle() as Wallet
        // Only this method takes nullable tags, and it passes tagsJson to the SDK as it is, null
        // included.
        return WalletRecord.add(indyWallet,type,id,value,tagsJson)
    }

    override fun getRecord(wallet: WalletService, type: String, id: String, optionsJson: String): CompletableFuture<String> {
        val indyWallet: Wallet = wallet.handle() as Wallet
        return WalletRecord.get(indyWallet,type,id,optionsJson)
    }
}
