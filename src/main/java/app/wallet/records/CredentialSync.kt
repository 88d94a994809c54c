/*
 * Migrates older wallet records into per-item records and clears pending credential deletions.
 * syncRecords runs the steps in order: it creates a primary DID if none exists, expands the stored
 * revocation-registry table, then deletes the credentials on the pending-delete list. Conversions
 * look up definitions on the ledger through the primary DID and save new records to the same
 * storage. Each source record is deleted only after all of its work has completed successfully.
 */
package app.wallet.records

import talvovia.credential.AttributeGroup
import app.indy.api.wallet2.WalletService
import app.ledger2.IndyLedgerApi
import app.credential.SsiSdk
import app.util.Log.debugTagged
import app.util.emptyFuture
import app.util.getJsonObject
import app.util.getList
import app.util.getMap
import app.util.Log.infoTagged
import app.wallet.storage.indy.IndyRecordStorage
import com.google.gson.Gson
import com.skt.ssi.talvovia.CredentialDefinitionRecord
import com.skt.ssi.talvovia.RevocationRegistryDefinition
import com.skt.ssi.talvovia.RevocationRegistryRecord
import com.skt.ssi.storage.RecordOption
import com.skt.ssi.wallet.indy.DidType
import com.skt.ssi.wallet.indy.LocalDidRecord
import java.util.Collections
import java.util.concurrent.CompletableFuture

class CredentialSync(private val indyWallet: WalletService) {
    private val logTag = CredentialSync::class.java.simpleName
    private val wallet = IndyDidService(indyWallet)
    private val storage = IndyRecordStorage(indyWallet)
    private val registryStore = IndyLedgerApi(indyWallet)
    /**
     * Lazy, so the SDK credential service is first obtained when removeDeletedCredentials deletes
     * a credential.
     */
    private val credImpl by lazy { SsiSdk.libIndy.credentialService() }

    fun convertRevocationRegistryTable(): CompletableFuture<Void> {
        infoTagged(logTag, "convert revocation registry table to individual records")
        return getMapDataFromRecord(
            "TYPE_REV_REG_TABLE",
            "KEY_REV_REG_TABLE",
            RecordOption(),
            String::class.java, AttributeGroup::class.java
        )
            .thenCompose { table ->
                if (table.isEmpty()) emptyFuture()
                else {
                    // Every conversion is started at once and runs concurrently; nothing orders
                    // the writes between groups.
                    val futures = ArrayList<CompletableFuture<*>>()
                    table.forEach { (credDefId, group) ->
                        futures.add(toCredentialDefinitionRecord(credDefId))
                        // The shard number is the referent's index, so the second referent gets
                        // shardNum 1. All registries in a group share its label as the tag and its
                        // count as the capacity.
                        group.referents.forEachIndexed { shardNum, revRegId ->
                            futures.add(
                                toRevocationRegistryRecord(
                                    revRegId,
                                    group.label,
                                    shardNum,
                                    group.count
                                )
                            )
                        }
                    }
                    // allOf fails if any conversion fails, so the table record is then kept and
                    // the whole table is converted again on the next run.
                    CompletableFuture.allOf(*futures.toTypedArray())
                        .thenCompose {
                            storage.deleteRecord("TYPE_REV_REG_TABLE", "KEY_REV_REG_TABLE")
                        }
                }
            }
    }

    fun <K, V> getMapDataFromRecord(
        type: String,
        key: String,
        option: RecordOption,
        keyClass: Class<K>,
        valueClass: Class<V>
    )
            : CompletableFuture<Map<K, V>> {
        // A missing record or record value yields an empty map, which the table conversion treats
        // as nothing to do.
        return storage.getRecord(type, key, option)
            .thenApply { it?.value?.getMap(keyClass, valueClass) ?: Collections.emptyMap() }
    }

    /**
     * The lock covers only building the chain. The asynchronous stages may still run after this
     * method returns and the lock is released.
     */
    @Synchronized
    fun syncRecords(): CompletableFuture<Void> {
        return LocalDidRecord.retrieveByDidType(storage, DidType.TYPE_PRIMARY)
            .thenCompose {
                if (it.isEmpty()) wallet.createPrimaryDid()
                else emptyFuture()
            }
            .thenCompose { convertRevocationRegistryTable() }
            .thenCompose { removeDeletedCredentials() }
            .exceptionally { null }
    }

    fun removeDeletedCredentials(): CompletableFuture<Void> {
        debugTagged(logTag, "removeDeletedCredentials >>> None")
        return storage.getRecord("TYPE_DELETE_CRED", "KEY_DELETE_CRED", RecordOption())
            .thenApply { it?.value?.getList(String::class.java) ?: Collections.emptyList() }
            .thenCompose { credIds ->
                var future = emptyFuture<Void>()
                // Deletions are chained one after another, so each waits for the previous one. A
                // failed deletion skips the remaining ones and keeps the list record.
                credIds.forEach { credId ->
                    future = future.thenCompose {
                        credImpl.deleteCredential(indyWallet, credId)
                    }
                }
                future
            }
            .thenCompose { storage.deleteRecord("TYPE_DELETE_CRED", "KEY_DELETE_CRED") }
    }

    fun toCredentialDefinitionRecord(id: String): CompletableFuture<String> {
        debugTagged(logTag, "toCredentialDefinitionRecord >>> id: $id")
        return wallet.getPrimaryDid()
            .thenCompose { primaryDid ->
                registryStore.getCredDef(primaryDid, id)
                    .thenApply { getJsonObject(it, "value", "revocation") != null }
                    .thenCompose { supRev ->
                        CredentialDefinitionRecord(
                            id,
                            primaryDid.shortId,
                            "",
                            "CL",
                            supRev
                        ).save(storage)
                    }
            }
    }

    fun toRevocationRegistryRecord(
        id: String,
        tag: String,
        shardNum: Int,
        cap: Int
    )
            : CompletableFuture<String> {
        debugTagged(
            logTag,
            "toRevocationRegistryRecord >>> id: $id, tag: $tag, shardNum: $shardNum, cap: $cap"
        )
        return wallet.getPrimaryDid()
            .thenCompose {
                registryStore.getRevocRegDef(it, id)
            }
            .thenApply {
                // Parses the ledger response as a registry definition; its credDefId and value
                // fields supply the record below.
                Gson().fromJson(it, RevocationRegistryDefinition::class.java)
            }
            .thenCompose {
                // The record's tailsName is filled from the definition's tailsHash, and the
                // registry type is always CL_ACCUM.
                RevocationRegistryRecord(
                    id,
                    it.credDefId,
                    tag,
                    shardNum = shardNum,
                    capacity = cap,
                    revRegType = "CL_ACCUM",
                    issuanceType = it.value.issuanceType,
                    tailsLocation = it.value.tailsLocation,
                    tailsName = it.value.tailsHash
                ).save(storage)
            }
    }
}
