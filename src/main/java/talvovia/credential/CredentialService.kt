package talvovia.credential

import app.credential.SsiSdk
import app.credentials.CredentialApi
import app.credentials.TimedLookup
import app.indy.api.wallet2.WalletService
import app.blob2.BlobStorageManager
import app.sdk.agent.storage.RecordStorage
import app.util.Log
import app.util.completed
import app.util.failedWrapped
import app.util.getJsonArray
import app.util.getJsonObject
import app.util.getList
import app.util.getString
import app.wallet3.Did2
import app.wallet3.DidWallet
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.skt.ssi.talvovia.CredentialData
import com.skt.ssi.talvovia.CredentialInfoRaw
import com.skt.ssi.talvovia.CredentialRequestResult
import com.skt.ssi.talvovia.CredentialResult
import com.skt.ssi.talvovia.RevocationRegistryDefinition
import com.skt.ssi.api.CredentialInfo
import com.skt.ssi.api.CredentialValue
import com.skt.ssi.exceptions.CredentialNotFoundException
import com.skt.ssi.exceptions.InvalidCredentialValueException
import com.skt.ssi.exceptions.SsiException
import com.skt.ssi.revocation.CredRevRecord
import com.skt.ssi.revocation.CredRevState
import f.j.a.ledger.LedgerClient
import app.plugin.profile.PluginContext
import org.hyperledger.indy.sdk.anoncreds.RevocationRegistryFullException
import java.util.Date
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * 본 모듈은 **Hyperledger Indy** 에 지원되는 Credential 기능을 제공한다.
 *
 * @constructor Indy SDK 통해 AnonyCreds(Credential) 기능을 위한 서비스 생성한다.
 * @param session 필요한 서비스 인스턴스를 제공하는 세션
 */
class CredentialService(
    session: PluginContext
) : CredentialApi {

    /** 클래스 명 */
    private val tag = CredentialService::class.java.simpleName

    /** wallet 서비스 인스턴스 */
    private val wallet = session.context.container.instances.get(WalletService::class.java) as WalletService
    /**
     * A service missing from the injector makes the cast fail, so construction fails.
     */
    private val baseWallet = session.context.container.instances.get(DidWallet::class.java) as DidWallet
    private val storage = session.context.container.instances.get(RecordStorage::class.java) as RecordStorage


    /** 마스터 시크릿 레코드 타입 */
    private val CREDENTIAL_TYPE = "TYPE_MASTER_SECRET"

    /** 마스터 시크릿 키 */
    private val MASTER_SECRET = "KEY_MASTER_ID"

    /**
     * Access to the native library is deferred until the first talvovia call.
     */
    private val impl by lazy { SsiSdk.libIndy.credentialService() }

    private val ledger = session.context.container.instances.get(LedgerClient::class.java) as LedgerClient
    private val revocation = session.context.container.instances.get(TimedLookup::class.java) as TimedLookup

    private val idKey = "id"
    private val credDefIdKey = "cred_def_id"

    /** 마지막으로 발급한 자격 증명 ID (초 단위) */
    private val lastCredentialId = AtomicLong()

    /**
     * 자격 증명을 발급함.
     *
     * @param credentialOffer 자격 증명 발행을 위한 정보
     * @param credentialRequest 자격 증명 요청을 위한 정보
     * @param credentialValuesJson 자격 증명 생성을 위한 자격 증명 값
     * @param revRegId    자격 증명에 대한 폐지 레지스트리 ID
     * @param blobStorageReaderHandle Tails 파일 reader 핸들 (폐지 레지스트리가 없으면 -1)
     * @return 자격 증명 정보와 폐지 정보 포함된 [CredentialResult]
     */
    private fun telveDor(
        credentialOffer: String,
        credentialRequest: String,
        credentialValuesJson: String,
        revRegId: String?,
        blobStorageReaderHandle: Int): CompletableFuture<CredentialResult> {
        Log.debugTagged(tag,"createCredential >>> credValues: $credentialValuesJson, revRegId: $revRegId")
        return impl.telveDor(
            wallet,
            credentialOffer,
            credentialRequest,
            credentialValuesJson,
            revRegId,
            blobStorageReaderHandle
        ).thenCompose { result ->
            val ret = CredentialResult(
                result.credentialJson,
                result.revocId,
                result.revocRegDeltaJson
            )
            if (result.revocId != null) {
                // A non-null revocId only comes back when a revRegId was passed in, so the `!!` on
                // revRegId relies on that pairing. The credential's revocation record is marked
                // issued and save() is called before the result is passed on.
                CredRevRecord.retrieveOne(storage, revRegId!!, result.revocId!!)
                    .thenApply { it.state = CredRevState.STATE_ISSUED; it.save() }
                    .thenApply { ret }
            } else completed(ret)
        }.exceptionally {
            val msg = "credDefId: ${getString(credentialOffer, credDefIdKey!!)}, revRegId: $revRegId"
            if (it.cause is RevocationRegistryFullException) {
                throw com.skt.ssi.exceptions.RevocationRegistryFullException("revocation registry accumulator is full. $msg", it.cause!!)
            } else {
                throw SsiException("failed to create credential. $msg", it.cause!!)
            }
        }
    }

    /**
     * 자격 증명 정의 ID를 사용하여 자격 증명 제안을 생성함.
     *
     * @param credentialDefId 자격 증명 정의 ID 값
     * @return 생성된 자격 증명 제안
     */
    private fun createCredentialOffer(credentialDefId: String): CompletableFuture<String> {
        Log.debugTagged(tag,"createOffer >>> credDefId: $credentialDefId")
        return impl.getCredentialSchema(
            wallet,
            credentialDefId
        ).exceptionally {
            throw SsiException("failed to create credOffer. credDefId: $credentialDefId", it)
        }
    }

    /**
     * Credential 요청 생성을 위한 [did], 자격 증명 제안 및 자격 증명 정의 정보를 사용하여 자격 증명 요청을 생성함.
     *
     * @param did 생성할 요청과 관련된 did
     * @param credentialOfferJson 자격 증명 제안 값
     * @param credentialDefJson 자격 증명 정의 값
     * @return 생성된 자격 증명 요청  요청 정보 [CredentialRequestResult]
     */
    private fun createCredentialRequest(
        did: Did2,
        credentialOfferJson: String,
        credentialDefJson: String
    ): CompletableFuture<CredentialRequestResult> {
        Log.debugTagged(tag, "createRequest >>> did: ${did.shortId}")
        // A master secret record must already exist under this type and key. If it is missing, the
        // `!!` fails the future outside the SsiException wrapping below.
        return storage.getRecord(CREDENTIAL_TYPE, MASTER_SECRET)
            .thenCompose { masterSecret ->
                val masterSecretJson = masterSecret!!.value
                impl.createCredentialRequest(
                    wallet,
                    did.shortId,
                    credentialOfferJson,
                    credentialDefJson,
                    masterSecretJson
                ).thenApply {
                    CredentialRequestResult(it.credentialRequestJson, it.credentialRequestMetadataJson)
                }.exceptionally {
                    throw SsiException(
                        "failed to create credReq. credDefId: ${
                        getString(credentialDefJson, idKey)}", it)
                }
            }
    }

    /**
     * 자격 증명 검증을 위한 메시지를 처리함.
     *
     * @param credDefAttributes 자격 증명 논리에 대한 속성
     * @param metaValues 자격 증명의 값 메타 정보 목록
     * @return 검증을 위한 유효성 메시지를 반환
     */
    private fun buildValidationError(credDefAttributes: Set<String>, metaValues: List<CredentialValue>): String {
        // These are values whose names the offer lacks. If there are none, the mismatch must be
        // attributes the values leave out, so the size message is used. For example, attrs {name,
        // age} with values [name] gives the size message.
        val missingValue = metaValues.filter { x ->
            !credDefAttributes.contains(x.name)
        }.toSet()
        val message = if (missingValue.isNotEmpty()) {
            "credential values contain attributes that " +
                    "credOffer doesn't support: $missingValue. supported attrs: $credDefAttributes"
        } else {
            "credential values must have the same size as attributes. " +
                    "attributes: $credDefAttributes"
        }
        return message
    }

    /**
     * 지갑에 저장된 모든 자격 증명 정보를 referent 내림차순으로 조회함.
     *
     * @return 자격 증명 정보 목록
     */
    private fun getCredentialInfoRaws2(): CompletableFuture<List<CredentialInfoRaw>> {
        Log.debugTagged(tag,"getCredentialInfoRaws >>> None")
        // The empty JSON filter asks for every stored credential.
        return impl.proverGetCredentials(wallet, "{}")
            .thenApply { it.getList(CredentialInfoRaw::class.java) }
            .thenApply { it.sortedByDescending { it -> it.referent } }
    }

    /**
     * 폐지 레지스트리 Id를 사용하여 폐지 레지스트리 정의를 가져옴.
     *
     * @param revRegId 폐지 레지스트리 ID
     * @return 폐지 레지스트리 정의를 반환
     */
    private fun getRevocationRegistryDefinition(revRegId: String): CompletableFuture<RevocationRegistryDefinition> {
        // The primary DID is required for every ledger request made here.
        return baseWallet.getPrimaryDid().thenCompose { did ->
            ledger.getRevocRegDef(did, revRegId)
                .thenApply { Gson().fromJson(it, RevocationRegistryDefinition::class.java) }
        }
    }

    /**
     * Credential 폐지 여부 조회
     *
     * @param credentialInfoRaw Credential 정보
     * @return Credential 폐지 시 true, 폐지 되지 않았을 시 false 반환
     */
    private fun isRevoked(credentialInfoRaw: CredentialInfoRaw): CompletableFuture<Boolean> {
        Log.debugTagged(tag,"isRevoked >>> credInfoRaw: $credentialInfoRaw")
        // A credential without revRegId cannot be checked and is reported as not revoked, with no
        // ledger call.
        credentialInfoRaw.revRegId ?: run {
            Log.warnTagged(tag,"not support revocation. credential ID: ${credentialInfoRaw.referent}")
            return completed(false)
        }
        // The ledger query uses seconds; e.g. 12345 ms becomes 12.
        val timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

        return baseWallet.getPrimaryDid().thenCompose { did ->
            ledger.getRevocRegDeltaRaw(did, credentialInfoRaw.revRegId, 0, timestamp)
                .thenApply { parseRevokedRegIds(it) }
                .thenApply { it.contains(credentialInfoRaw.credRevId) }
        }
    }

    /**
     * Credential 정보 JSON을 파싱함.
     *
     * @param credentialInfoRaw Credential 정보 JSON
     * @return 파싱된 Credential 정보를 반환
     */
    private fun parseCredentialInfoRaw(credentialInfoRaw: String): CredentialInfoRaw {
        return Gson().fromJson(credentialInfoRaw, CredentialInfoRaw::class.java)
    }

    /**
     * Revocation 등록정보에서 폐지된 ID 목록을 파싱함.
     *
     * @param request Revocation 응답 정보
     * @return 폐지된 ID 목록을 반환
     */
    private fun parseRevokedRegIds(request: String): List<String> {
        // The response must have result.data.value. If it is absent, the `!!` fails the
        // surrounding future.
        val data = getJsonObject(request, "result", "data", "value")!!
        val revoked = data.getAsJsonArray("revoked")
        return Gson().fromJson(revoked, object: TypeToken<List<String>>() {}.type)
    }

    /**
     * Credential 정보를 저장함.
     *
     * @param credentialId Credential ID
     * @param credentialRequestMetadataJson credential request metadata
     * @param credentialJson credential value
     * @param credentialDefJson credential definition json
     * @param nymResult revocation registry definition
     * @return 저장된 Credential 정보 반환
     */
    private fun storeCredential(
        credentialId: String,
        credentialRequestMetadataJson: String,
        credentialJson: String,
        credentialDefJson: String,
        nymResult: String?
    ): CompletableFuture<String> {
        Log.debugTagged(tag,"storeCredential >>> credId: $credentialId")
        return impl.storeCredential(
            wallet,
            credentialId,
            credentialRequestMetadataJson,
            credentialJson,
            credentialDefJson,
            nymResult).exceptionally {
           throw SsiException("failed to store credential. credId: $credentialId", it)
        }
    }

    /**
     * Credential 정보를 저장함.
     *
     * @param credentialRequestMetadataJson credential request metadata
     * @param credentialJson credential value
     * @param credentialDefJson credential definition json
     * @param revRegId revocation registry Id
     * @return 저장된 Credential 정보 반환
     */
    private fun storeCredentialInternal(
        credentialRequestMetadataJson: String,
        credentialJson: String,
        credentialDefJson: String,
        revRegId: String?
    ): CompletableFuture<String> {
        Log.debugTagged(tag,"storeCredentialInternal >>> revRegId: $revRegId")

        // The id is the current time in whole seconds, e.g. 12345 ms gives "12"; a store within
        // the same second takes the next value after the last id, so ids stay unique and ordered.
        val nowSeconds = TimeUnit.MILLISECONDS.toSeconds(Date().time)
        val credentialId = lastCredentialId.updateAndGet { maxOf(it + 1, nowSeconds) }.toString()
        // Without a revRegId no ledger lookup is made and null is stored as the registry data.
        return if (revRegId == null) {
            storeCredential(
                credentialId,
                credentialRequestMetadataJson,
                credentialJson,
                credentialDefJson,
                null)
        } else {
            baseWallet.getPrimaryDid().thenCompose { did ->
                ledger.getRevocRegDef(did, revRegId)
                    .thenCompose { nym ->
                        storeCredential(
                            credentialId,
                            credentialRequestMetadataJson,
                            credentialJson,
                            credentialDefJson,
                            nym)
                    }
            }
        }
    }

    /**
     * Credential ID 일치하는 [CredentialInfo] 반환한다.
     *
     * @param id 자격 증명 ID
     * @return 자격 증명 정보 반환
     * @throws CredentialNotFoundException id와 일치하는 [CredentialInfo] 정보가 없는 경우
     */
    override fun getCredentialInfo(id: String): CompletableFuture<CredentialInfo> {
        Log.debugTagged(tag,"getCredential >>> id: $id")
        return getRawCredentialInfo(id)
            .thenApply { CredentialInfo(it) }
            .exceptionally {
                // getRawCredentialInfo already raises CredentialNotFoundException. This wraps it
                // once more and keeps its message.
                throw CredentialNotFoundException("failed to get the credential. err: ${it.message}, id: $id", it)
            }
    }

    /**
     * Credential Offer JSON 생성함.
     *
     * @param credDefId 자격 증명 정의 ID
     * @return Credential Offer JSON 반환
     */
    override fun fetchCredentialJson(credDefId: String): CompletableFuture<String> {
        return createCredentialOffer(credDefId)
    }

    /**
     * 자격 증명 값의 속성 이름이 credential offer의 속성(master_secret 제외)과
     * 정확하게 일치하는지 검증함.
     *
     * @param credOfferJson credential offer json string
     * @param credValues credential attributes metadata
     * @return 검증된 credential offer json 반환
     * @throws InvalidCredentialValueException 속성이 일치하지 않는 경우
     */
    override fun encodeAttributes(credOfferJson: String, credValues: List<CredentialValue>): String {
        Log.debugTagged(tag,"validateCredValues >>> credOfferJson: $credOfferJson," +
                " credValues: $credValues")

        // Each xr_cap entry is an array whose first element is an attribute name. A missing path
        // fails right away with a thrown exception, not a failed future.
        val credentials = getJsonArray(
            credOfferJson,
            "key_correctness_proof",
            "xr_cap") ?: throw SsiException("malformed credential offer.")
        val credentialLogic = HashSet<String>()
        for (c in credentials) {
            val attribute = c.asJsonArray[0]
            // master_secret is left out so that credValues do not have to list it.
            if ("master_secret" != attribute.asString) {
                credentialLogic.add(attribute.asString)
            }
        }

        val attributeNames = credValues.map { it.name }.toSet()
        // Names are compared as sets, so order and repeated names make no difference, and values
        // are not checked. For example, offer attrs {name, age} and values [age, name, name] pass.
        if (credentialLogic != attributeNames) {
            throw InvalidCredentialValueException(
                buildValidationError(credentialLogic, credValues))
        }
        // The offer is returned unchanged; this method only validates.
        return credOfferJson
    }

    /**
     * Credential ID 일치하는 정보가 있는 경우 [CredentialInfoRaw] 반환한다.
     *
     * @param credId 자격 증명 ID
     * @return 자격 증명 정보 반환
     * @throws CredentialNotFoundException credentialId와 일치하는 [CredentialInfoRaw] 정보가 없는 경우
     */
    override fun getRawCredentialInfo(credId: String): CompletableFuture<CredentialInfoRaw> {
        Log.debugTagged(tag,"getCredentialInfoRaw >>> credId: $credId")
        return impl.getCredential(wallet, credId)
            .thenApply { Gson().fromJson(it, CredentialInfoRaw::class.java) }
            .exceptionally { throw CredentialNotFoundException("failed to get credential. credId: $credId", it) }
    }

    /**
     * JSON에서 폐지 레지스트리 ID(rev_reg_id)를 추출함.
     *
     * @param json 자격 증명 JSON
     * @return 폐지 레지스트리 ID 반환
     */
    override fun getCredentialSchema(json: String): String? {
        return getString(json, "rev_reg_id")
    }

    /**
     * 자격 증명 Offer, 요청 및 속성 값을 사용하여 Credential을 생성함.
     *
     * @param offer credential offer json string
     * @param request credential request json string
     * @param values credential attribute data
     * @param timeout credential timeout value
     * @return 생성된 자격 증명을 반환
     */
    override fun createProof(
        offer: String,
        request: String,
        values: List<CredentialValue>,
        timeout: Long
    ): CompletableFuture<CredentialResult> {
        Log.debugTagged(tag,"createCredential >>> values: $values")
        // A missing cred_def_id produces a failed future instead of a thrown exception.
        val credentialDefId = getString(offer, credDefIdKey) ?: run {
            return failedWrapped(SsiException("failed to get credDefId from credential offer"))
        }

        // If two values share a name, the later one wins.
        val credValueMap = HashMap<String, CredentialData>()
        for (v in values) {
            credValueMap[v.name] = CredentialData(v.value)
        }
        val credentialValuesJson = Gson().toJson(credValueMap)

        // The lookup yields a revRegId or null. With null the credential is issued without
        // revocation, and the reader handle is -1.
        return revocation.fetchWithTimeout(credentialDefId, timeout).thenCompose {
            // When a revRegId is present, a tails reader must already be open, or the `!!` fails
            // the future.
            val blobStorageId = it?.run { BlobStorageManager.tailsReader!!.getHandleId() } ?: -1
            telveDor(
                offer,
                request,
                credentialValuesJson,
                it,
                blobStorageId)
        }
    }

    /**
     * 자격증명을 삭제함.
     *
     * @param credId 자격증명 ID
     * @return 삭제에 성공한 경우 true, 실패한 경우 false 반환
     */
    override fun deleteCredential(credId: String): CompletableFuture<Boolean> {
        Log.debugTagged(tag,"deleteCredential >>> credId: $credId")
        // Any delete failure is logged and turned into false, so this future never completes
        // exceptionally.
        return impl.deleteCredential(wallet, credId).thenApply { true }.exceptionally {
            it.printStackTrace()
            Log.warnTagged(tag, "failed to delete credential. credId: $credId")
            false
        }
    }

    /**
     * JSON에서 자격 증명 정의 ID(cred_def_id)를 추출함.
     *
     * @param json 자격 증명 관련 JSON
     * @return 자격 증명 정의 ID 반환
     */
    override fun getRevocationState(json: String): String? {
        return getString(json, "cred_def_id")
    }

    /**
     * 모든 credential 정보를 조회함.
     *
     * @return 모든 credential 정보를 반환
     */
    override fun listCredentials(): CompletableFuture<List<CredentialInfo>> {
        Log.debugTagged(tag, "getCredentials >>> None")
        return getCredentialInfoRaws2()
            .thenApply { it.map { v -> CredentialInfo(v) } }
            .exceptionally { throw SsiException("failed to get credentials. err: ${it.message}") }
    }

    /**
     * Credential 정보를 지갑에 저장함.
     *
     * @param credential 자격 증명 값
     * @param metadata 자격 증명 요청 메타 정보
     */
    override fun storeCredential(credential: String, metadata: String): CompletableFuture<String> {
        // Whether a rev_reg_id is present in the credential decides whether registry data is
        // fetched before storing.
        val credentialDefId = getString(credential, credDefIdKey!!) ?: run {
            return failedWrapped(SsiException("failed to get cred_def_id from credential"))
        }
        return baseWallet.getPrimaryDid().thenCompose { did ->
            ledger.getCredDef(did, credentialDefId)
                .thenCompose { credDefJson ->
                    storeCredentialInternal(
                        metadata,
                        credential,
                        credDefJson,
                        getString(credential, "rev_reg_id"))
                }
        }
    }

    /** 폐지 레지스트리의 Tails 파일 위치를 조회함. */
    override fun requestCredential(revRegId: String): CompletableFuture<String?> {
        Log.debugTagged(tag, "getRevocationTailsLocation >>> revRegId: $revRegId")
        return getRevocationRegistryDefinition(revRegId)
            .thenApply { it.value.tailsLocation }
    }

    /** 자격 증명 ID에 해당하는 자격 증명의 폐지 여부를 확인함. */
    override fun isCredentialRevoked(credentialId: String): CompletableFuture<Boolean> {
        Log.debugTagged(tag, "isRevokedCredential >>> credentialId: $credentialId")
        // Only failures to load or parse the credential become CredentialNotFoundException,
        // because the handler sits before thenCompose. Errors from the revocation check pass
        // through unchanged.
        return impl.getCredential(wallet, credentialId)
            .thenApply { parseCredentialInfoRaw(it) }
            .exceptionally { throw CredentialNotFoundException(
                "failed to get credential. credentialId: $credentialId", it) }
            .thenCompose {
                isRevoked(it)
            }
    }

    /** credential offer로 자격 증명 요청을 생성함. */
    override fun createCredentialRequest(offer: String): CompletableFuture<CredentialRequestResult> {
        val credentialDefId = getString(offer, credDefIdKey!!) ?: run {
            return failedWrapped(SsiException("failed to get cred_def_id from credential offer"))
        }
        return baseWallet.getPrimaryDid().thenCompose { did ->
            ledger.getCredDef(did, credentialDefId)
                .thenCompose { credDefJson ->
                    createCredentialRequest(
                        did,
                        offer,
                        credDefJson)
                }
        }
    }

    /** 폐지 레지스트리의 Tails 해시를 조회함. */
    override fun getMasterSecretId(revRegId: String): CompletableFuture<String> {
        Log.debugTagged(tag,"getRevocationTailsHash >>> revRegId: $revRegId")
        return getRevocationRegistryDefinition(revRegId).thenApply { it.value.tailsHash }
    }
}
