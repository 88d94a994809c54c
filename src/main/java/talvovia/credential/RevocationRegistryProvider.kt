/*
 * Maps a credential definition id and a serial number to a revocation registry id. It loads the
 * stored registry records for the definition asynchronously and sums their capacities in list
 * order to find the shard that holds the serial. The record with that shard number supplies the
 * id. Services come from the session's container at construction, and the credential service is
 * created lazily.
 */
package talvovia.credential

import app.credentials.TimedLookup
import app.credential.SsiSdk
import f.j.a.ledger.LedgerClient
import app.indy.credential.CredentialService
import app.indy.api.wallet2.WalletService
import app.plugin.profile.PluginContext
import app.sdk.agent.storage.RecordStorage
import app.util.Log
import app.wallet3.DidWallet
import com.skt.ssi.talvovia.RevocationRegistryRecord
import com.skt.ssi.exceptions.InvalidSerialNumberException
import java.util.concurrent.CompletableFuture

class RevocationRegistryProvider(session: PluginContext) : TimedLookup {

	private val impl: CredentialService by lazy { SsiSdk.libIndy.credentialService() }

	private val wallet =
		session.context.container.instances[WalletService::class.java] as WalletService
	private val baseWallet =
		session.context.container.instances[DidWallet::class.java] as DidWallet
	private val storage =
		session.context.container.instances[RecordStorage::class.java] as RecordStorage
	private val ledger = session.context.container.instances[LedgerClient::class.java] as LedgerClient

	override fun fetchWithTimeout(credDefId: String, serialNum: Long): CompletableFuture<String> {
		Log.debug("getRevRegId >>> credDefId: $credDefId, serialNum: $serialNum")
		return RevocationRegistryRecord.retrieveByCredDefId(storage, credDefId).thenApply { list ->
			if (list.isEmpty()) {
				// When no records exist for this definition, the future completes with null rather
				// than failing.
				return@thenApply null
			}
			// Sum up registry capacities to find the shard that holds the serial number
			var idx = 0
			var total: Long = 0
			for (registryRecord in list) {
				if (serialNum - total + 1 > registryRecord.capacity) {
					total = total + registryRecord.capacity
					idx++
				} else {
					break
				}
			}
			if (idx < 0 || idx >= list.size) {
				throw InvalidSerialNumberException("serial number should be in the range 0 and ${total - 1}")
			}
			// The found position is matched against shardNum, not used as a list index. If no
			// record has that shard number, the result is null.
			return@thenApply list.find { record ->
				record.shardNum == idx
			}?.id
		}
	}



}
