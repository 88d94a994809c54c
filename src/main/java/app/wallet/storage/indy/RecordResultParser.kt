/*
 * Parses record JSON into an already completed future for getRecord's thenCompose; a Gson error
 * thrown here fails that stage.
 */
package app.wallet.storage.indy

import com.google.gson.Gson
import com.skt.ssi.storage.RecordResult
import java.util.concurrent.CompletableFuture
import java.util.function.Function

object RecordResultParser : Function<String,CompletableFuture<RecordResult>> {
    override fun apply(json: String): CompletableFuture<RecordResult> =
        CompletableFuture.completedFuture(Gson().fromJson(json, RecordResult::class.java))
}
