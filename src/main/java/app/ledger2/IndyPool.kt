/*
 * Keeps one process-wide ledger pool connection and sends requests through it. init sets protocol
 * version 2, creates the pool ledger config, opens the ledger by name and stores the handle; once
 * a handle is stored, init does nothing. submitRequest reads the stored handle, so it needs init's
 * future to have completed. Every reply it returns has passed checkResponse, so a rejected or
 * empty reply fails the future instead.
 */
package app.ledger2

import app.credential.SsiSdk
import app.indy.api.pool.PoolHandle
import app.util.Config
import app.util.Log.debugFormattedTagged
import app.util.Log.debugTagged
import app.util.emptyFuture
import app.util.Log.errorTagged
import app.util.Log.infoTagged
import com.google.gson.Gson
import com.skt.ssi.exceptions.LedgerException
import com.skt.ssi.exceptions.LedgerTimeoutException
import com.skt.ssi.exceptions.PoolNotInitializedException
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.ledger.indy.IndyPoolConfig
import com.skt.ssi.ledger.indy.IndyPoolResponse
import java.util.concurrent.CompletableFuture

object IndyPool {

    private val TAG = IndyPool::class.java.simpleName

    /**
     * Null until init's chain finishes; it is set only in the thenAccept step and then reused for
     * every request.
     */
    private var poolHandle: PoolHandle? = null
    private val indyPool: PoolHandle by lazy { SsiSdk.libIndy.poolService() }

    @JvmStatic
    fun submitRequest(requestJson: String): CompletableFuture<String> {
        debugTagged(TAG, "ensureSubmitRequest >>> requestJson: $requestJson")
        // checkResponse throws on a bad reply, which fails the returned future; a good reply is
        // passed on as the unchanged JSON string.
        return SsiSdk.libIndy.recordService().submitRequest(poolHandle!!, requestJson).thenApply { response ->
            checkResponse(response)
            response
        }
    }

    @JvmStatic
    fun init(systemConfig: Config, poolConfig: IndyPoolConfig): CompletableFuture<Void> {
        debugTagged(TAG, "init >>> PoolConfig: ${IndyPoolConfig.run { poolConfig }}")
        return if (poolHandle != null) {
            emptyFuture()
        } else {
            indyPool.setProtocolVersion(2).thenCompose {
                val poolGen = IndyPoolConfig.createPoolLedger(systemConfig, poolConfig)
                // only an SsiException fails this step, other errors are ignored
                val poolCreateFuture = poolGen.exceptionally {
                    if (it is SsiException) {
                        throw it;
                    };
                    null
                }
                poolCreateFuture
            }.thenCompose {
                // Any failure to open the pool is rethrown as LedgerTimeoutException carrying the
                // original message.
                indyPool.openPoolLedger(poolConfig.name!!, null).thenApply { it as PoolHandle }.exceptionally {
                    throw LedgerTimeoutException(it.message!!)
                }
            }.thenAccept { ph ->
                infoTagged(TAG, "successfully initialized the pool manager")
                poolHandle = ph
            }.exceptionally {
                it.printStackTrace()
                // Errors reaching this stage arrive wrapped by the future chain, so cause is taken
                // to wrap the underlying error in PoolNotInitializedException.
                throw PoolNotInitializedException(it.cause!!)
            }
        }
    }

    /**
     * Accepts only op equal to REPLY with a non-null result, otherwise throws LedgerException and
     * prefers the ledger's reason as the message. For example, op REJECT with reason "denied"
     * gives the message "denied".
     */
    private fun checkResponse(json: String) {
        debugFormattedTagged(TAG, "checkResponse >>> response: {}", json)
        val response: IndyPoolResponse? = Gson().fromJson(json, IndyPoolResponse::class.java)
        if (response == null) {
            throw LedgerException("response is undefined.")
        } else if ("REPLY" != response.op) {
            errorTagged(TAG, "response.op isn't REPLY. op: ${response.op}, reason: ${response.reason}")
            throw LedgerException(response.reason ?: "response.op isn't REPLY. op: ${response.op}")
        } else if (response.result == null) {
            errorTagged(TAG, "response.result isn't defined. op: ${response.op}, reason: ${response.reason}")
            throw LedgerException(response.reason ?: "response.result isn't defined.")
        }
    }
}
