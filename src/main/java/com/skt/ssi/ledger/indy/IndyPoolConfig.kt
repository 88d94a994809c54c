/*
 * Holds one pool node's settings and turns them into an Indy pool ledger config. createPoolLedger
 * checks that all four fields are set. It then writes a single-node genesis transaction file under
 * the client home through writeGenesisFile. Finally it asks the library's pool service to create a
 * config, under the pool name, that points at that file. The genesis file must exist before the
 * config is created, because the config only stores its path.
 */
package com.skt.ssi.ledger.indy

import app.credential.SsiSdk
import app.util.Config
import app.util.Log
import app.util.failed
import com.skt.ssi.exceptions.SsiException
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.concurrent.CompletableFuture
import org.hyperledger.indy.sdk.IndyJava
import org.hyperledger.indy.sdk.pool.PoolJSONParameters

class IndyPoolConfig {
    var name: String? = null
    var ip: String? = null
    /**
     * Only port has a default; it becomes client_port in the genesis transaction.
     */
    var port: Int? = 9702
    var dest: String? = null

    /**
     * Null fields print as "null", e.g. name "pool1" and nothing else set gives "pool1 null 9702
     * null".
     */
    override fun toString(): String {
        return StringBuilder()
            .append(name)
            .append(" ")
            .append(ip)
            .append(" ")
            .append(port)
            .append(" ")
            .append(dest)
            .toString()
    }

    companion object {
        const val PROTOCOL_VERSION = 2
        private const val GENESIS_TXN_FILE_NAME = "genesis.txn"
        private const val TAG = "IndyPoolConfig"

        /**
         * Returns the absolute path of the genesis file. A file that already exists is returned as
         * is, even when ip, port or dest now differ.
         */
        fun writeGenesisFile(
            path: String,
            ip: String,
            port: Int,
            dest: String
        ): String {
            val file = File(path)
            if (file.exists()) {
                Log.traceFormattedTagged(TAG, "Genesis file already exist: {}", file.absolutePath)
                return file.absolutePath
            }
            // Only ip, port and dest are interpolated; ip fills both client_ip and node_ip, and
            // node_port and every other field are literal.
            val txns = arrayOf(
                """
                    {"reqSignature":{},"txn":{"data":{"data":{"alias":"Node1","blskey":"4N8aUNHSgjQVgkpm8nhNEfDf6txHznoYREg9kirmJrkivgL4oSEimFF6nsQ6M41QvhM2Z33nves5vfSn9n1UwNFJBYtWVnHYMATn76vLuL3zU88KyeAYcHfsih3He6UHcXDxcaecHVz6jhCYz1P2UZn2bDVruL5wXpehgBfBaLKm3Ba","blskey_pop":"RahHYiCvoNCtPTrVtP7nMC5eTYrsUA8WjXbdhNc8debh1agE9bGiJxWBXYNFbnJXoXhWFMvyqhqhRoq737YQemH5ik9oL7R4NTTCz2LEZhkgLJzB3QRQqJyBNyv7acbdHrAT8nQ9UkLbaVL9NBpnWXBTw4LEMePaSHEw66RzPNdAX1","client_ip":"$ip","client_port":$port,"node_ip":"$ip","node_port":9701,"services":["VALIDATOR"]},"dest":"$dest"},"metadata":{"from":"Th7MpTaRZVRYnPiabds81Y"},"type":"0"},"txnMetadata":{"seqNo":1,"txnId":"fea82e10e894419fe2bea7d96296a6d46f50f93f9eeda954ec461b2ed2950b62"},"ver":"1"}
                """.trimIndent()
            )
            // Creates any missing parent directories so FileWriter can open the file.
            file.parentFile.mkdirs()
            try {
                // use closes the writer even when a write fails, so the delete below acts on a
                // closed file.
                FileWriter(file).use { writer ->
                    for (txn in txns) {
                        writer.write(txn)
                        // Each transaction ends with a newline, giving one JSON transaction per
                        // line.
                        writer.write("\n")
                    }
                }
            } catch (e: IOException) {
                // a partial file is removed so it is not reused later
                file.delete()
                // The IOException is rethrown, so the caller sees the write failure directly.
                throw e
            }
            return file.absolutePath
        }

        /**
         * Blank or null fields give no library call. A write failure in writeGenesisFile escapes
         * as a thrown IOException, not through the returned future.
         */
        fun createPoolLedger(systemConfig: Config, poolConfig: IndyPoolConfig): CompletableFuture<Void> {
            // Port is only checked for null, since it is an Int and cannot be blank.
            return if (!poolConfig.name.isNullOrBlank()
                && !poolConfig.ip.isNullOrBlank()
                && poolConfig.port != null
                && !poolConfig.dest.isNullOrBlank()
            ) {
                // For example, a client home of "/data/ssi" gives "/data/ssi/genesis.txn" on a
                // system whose separator is "/".
                val genesisFilePath = systemConfig.getClientHome() + File.separator + GENESIS_TXN_FILE_NAME
                val genesisTxnPath = writeGenesisFile(
                    genesisFilePath,
                    poolConfig.ip!!, poolConfig.port!!, poolConfig.dest!!
                )
                val poolConfigJson: IndyJava.JsonParameter =
                    PoolJSONParameters.CreatePoolLedgerConfigJSONParameter(genesisTxnPath)
                val poolHandle = SsiSdk.libIndy.poolService()
                val name = poolConfig.name!!
                val json = poolConfigJson.toJson()
                // The library's future is returned as this function's result.
                poolHandle.createPoolLedgerConfig(name, json)
            } else failed(
                SsiException("non-empty string must be provided for the 'name', 'ip', 'port', 'dest' parameters.")
            )
        }
    }
}
