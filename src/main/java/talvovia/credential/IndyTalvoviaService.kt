package talvovia.credential

import app.blob2.BlobStorageManager
import app.credential.SsiSdk
import app.credentials.CredentialApi
import app.credentials.ProofApi
import app.credentials.getRestrictedAttributes
import app.credentials.getUnrestrictedAttributes
import app.indy.credential.CredentialSearch
import app.indy.credential.CredentialService
import app.indy.api.wallet2.WalletService
import f.j.a.ledger.LedgerClient
import app.plugin.profile.PluginContext
import app.sdk.agent.storage.RecordStorage
import app.util.Log
import app.util.completed
import app.wallet3.Did2
import app.wallet3.DidWallet
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.skt.ssi.talvovia.AttributeInfo
import com.skt.ssi.talvovia.AttributeReferent
import com.skt.ssi.talvovia.CredentialInfoForProof
import com.skt.ssi.talvovia.CredentialInfoRaw
import com.skt.ssi.talvovia.CredsForReqAttrs
import com.skt.ssi.talvovia.Identifier
import com.skt.ssi.talvovia.NonRevoked
import com.skt.ssi.talvovia.PredicateReferent
import com.skt.ssi.talvovia.Proof
import com.skt.ssi.talvovia.ProofRequest
import com.skt.ssi.talvovia.Referent
import com.skt.ssi.talvovia.RequestAttributesDetails
import com.skt.ssi.talvovia.RequestedCredentials
import com.skt.ssi.talvovia.RequestedProof
import com.skt.ssi.talvovia.RevocationInfo
import com.skt.ssi.talvovia.RevocationRegistry
import com.skt.ssi.talvovia.SubProof
import com.skt.ssi.api.MatchedCredentials
import com.skt.ssi.api.PredicateAttribute
import com.skt.ssi.api.PredicateCondition
import com.skt.ssi.api.PredicatePreview
import com.skt.ssi.api.PresentedValue
import com.skt.ssi.api.ProofContext
import com.skt.ssi.api.ProofPreview
import com.skt.ssi.api.RequestAttribute
import com.skt.ssi.api.RequestPreview
import com.skt.ssi.api.RequestValue
import com.skt.ssi.api.Restriction
import com.skt.ssi.api.SelectedCredential
import com.skt.ssi.api.SelfAttestedAttribute
import com.skt.ssi.api.SelfAttestedPreview
import com.skt.ssi.api.SelfAttestedValue
import com.skt.ssi.exceptions.SsiException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Optional
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.stream.Collectors

class IndyTalvoviaService(session: PluginContext) : ProofApi {

    //--------------------------------------------------------
    // Properties
    //--------------------------------------------------------

    val tag: String = IndyTalvoviaService::class.java.simpleName
    val wallet: WalletService
    val baseWallet: DidWallet
    val storage: RecordStorage
    val ledger: LedgerClient
    val clCredential: CredentialApi
    val impl: CredentialService by lazy { SsiSdk.libIndy.credentialService() }

    val selfAttestedRefFormat = "self_attested%d_referent"
    val attrRefFormat         = "attr%d_referent"
    val predicateRefFormat    = "predicate%d_referent"

    /** Record type and id of the stored master secret. */
    val masterSecretType: String = "TYPE_MASTER_SECRET"
    val masterSecretKeyId: String = "KEY_MASTER_ID"

    //--------------------------------------------------------
    // Classes
    //--------------------------------------------------------
    class ProofJsonState {
        public var reqCredsJson: String = "{}"
        public var schemasJson: String = "{}"
        public var credDefsJson: String = "{}"
        public var revStatesJson: String = "{}"
    }

    class VerifyJsonState {
        public var schemasJson: String = "{}"
        public var credDefsJson: String = "{}"
        public var revRegDefsJson: String = "{}"
        public var revRegsJson: String = "{}"
    }

    init {
        // Each service is looked up in the registry and cast. Construction fails if any of them is
        // not registered.
        wallet = session.context.container.instances[WalletService::class.java] as WalletService
        baseWallet = session.context.container.instances[DidWallet::class.java] as DidWallet
        storage = session.context.container.instances[RecordStorage::class.java] as RecordStorage
        ledger = session.context.container.instances[LedgerClient::class.java] as LedgerClient
        clCredential = session.context.container.instances[CredentialApi::class.java] as CredentialApi
    }

    //--------------------------------------------------------
    // Methods
    //--------------------------------------------------------

    /**
     * Create the proof with the stored master secret.
     * @param proofReq proof request json.
     * @param reqCreds requested credentials json.
     * @param schemas schemas json.
     * @param credDefs credential definitions json.
     * @param revStates revocation states json.
     * @return the future of the proof json.
     * */
    fun buildProofWithCreds(
        proofReq: String,
        reqCreds: String,
        schemas: String,
        credDefs: String,
        revStates: String
    ): CompletableFuture<String> {
        Log.debugTagged(tag, "createProof >>> reqCreds: $reqCreds, schemas: $schemas, credDefs: $credDefs, revStates: $revStates")

        // A missing master secret record fails the non-null assertion. Like any other failure in
        // the chain, it ends as an SsiException on the returned future.
        return storage.getRecord(masterSecretType, masterSecretKeyId)
            .thenCompose { result ->
                val masterSecretId = result!!.value
                impl.proverCreateProof(wallet, proofReq, reqCreds, masterSecretId, schemas, credDefs, revStates)
            }
            .exceptionally {
                val msg = "failed to create proof."
                // Throwing inside exceptionally completes the returned future exceptionally, with
                // this SsiException as the cause.
                throw SsiException(msg, it)
            }
    }

    /**
     * Create requested attributes credential ids.
     * @param proofReq proof request body.
     * @param selectedCreds selected credential list.
     * @return the future of requested credential.
     * */
    fun createRequestedAttributesCredential(proofReq: ProofRequest, selectedCreds: Map<String, String>): CompletableFuture<CredentialInfoForProof<RequestPreview>> {
        Log.debugTagged(tag, "createRequestedAttributesCredential >>> proofReq: $proofReq, selectedCreds: $selectedCreds")

        /*ktlint-disable*/
        val schemaIds       = CopyOnWriteArrayList<String>()
        val credDefIds      = CopyOnWriteArrayList<String>()
        val revInfos        = CopyOnWriteArrayList<RevocationInfo>()
        val requestPreviews = CopyOnWriteArrayList<RequestPreview>()
        val requestedAttrs  = ConcurrentHashMap<String, RequestAttributesDetails>()
        val futures: MutableList<CompletableFuture<Void>> = ArrayList()
        /*ktlint-enable*/

        for (entry in proofReq.getRestrictedAttributes()) {
            val referent = entry.key
            val attr = entry.value
            // A restricted referent without a selected credential throws here, synchronously. The
            // caller then gets the exception directly rather than a failed future.
            val credId = selectedCreds[referent]!!

            val future: CompletableFuture<Void> = clCredential.getRawCredentialInfo(credId)
                .thenAccept { credInfoRaw ->
                    val timestamp = if (isRevocable(credInfoRaw)) (attr.nonRevoked ?: NonRevoked()).to else null

                    // Callbacks may complete on different threads, so these collections are
                    // concurrent. The entries follow completion order, not request order, and may
                    // contain duplicates that are removed later with distinct().
                    schemaIds.add(credInfoRaw.schemaId)
                    credDefIds.add(credInfoRaw.credDefId)
                    revInfos.add(RevocationInfo(credInfoRaw.revRegId, credInfoRaw.credRevId, attr.nonRevoked))
                    // A null concealable flag means revealed. Only attributes marked concealable
                    // start unrevealed, and createPresentation may later turn those on.
                    requestedAttrs[referent] = RequestAttributesDetails(credId, attr.concealable != true, timestamp)
                    requestPreviews.add(
                        createRequestedPreview(credInfoRaw, referent, attr.name, attr.concealable ?: false, credId)
                    )
                }

            futures.add(future)
        }

        // With no restricted attributes, the array is empty and allOf completes at once, giving an
        // empty result.
        val allFuture = CompletableFuture.allOf(*futures.toTypedArray())

        return allFuture.thenApply {
            CredentialInfoForProof(
                requestedAttrs,
                schemaIds,
                credDefIds,
                revInfos,
                requestPreviews
            )
        }
    }

    /**
     * Create requested attrs.
     * @param reqAttrs request attibute array.
     * @param nonRevoked nonRevoked.
     * @return the map whose keys are generated referents.
     * */
    fun createRequestedAttrs(reqAttrs: List<RequestAttribute>, nonRevoked: NonRevoked): Map<String, AttributeReferent> {
        Log.debugTagged(tag, "createRequestedAttrs >>> reqAttrs: $reqAttrs, nonRevoked: $nonRevoked")

        val requestedAttrs = LinkedHashMap<String, AttributeReferent>()
        var i = 1
        for (attr in reqAttrs) {
            // Numbering starts at 1 and follows list order, which the LinkedHashMap keeps. For
            // example, three attributes give attr1_referent, attr2_referent and attr3_referent.
            val referent = String.format(attrRefFormat, i++)
            requestedAttrs[referent] = AttributeReferent(
                attr.name,
                attr.restrictions,
                nonRevoked,
                attr.concealable
            )
        }
        return requestedAttrs
    }

    /**
     * Create requested credentials.
     * @param proofReqJson proof request json in it.
     * @param selectedCreds selected credetntial list.
     * @return the future of the proof preview.
     * */
    @Suppress("LongMethod")
    fun createRequestedCredentials(proofReqJson: String, selectedCreds: List<SelectedCredential>): CompletableFuture<ProofPreview> {
        Log.debugTagged(tag, "createRequestedCredentials >>> proofReqJson: $proofReqJson, selectedCreds: $selectedCreds")

        /*ktlint-disable*/
        val schemaIds         = CopyOnWriteArrayList<String>()
        val credDefIds        = CopyOnWriteArrayList<String>()
        val revInfos          = CopyOnWriteArrayList<RevocationInfo>()

        // Plain lists are enough here: each one is written by a single callback, while the lists
        // shared by both callbacks are copy-on-write.
        val requestPreviews   = ArrayList<RequestPreview>()
        val predicatePreviews = ArrayList<PredicatePreview>()

        val requestedAttrs    = ConcurrentHashMap<String, RequestAttributesDetails>()
        val requestedPreds    = ConcurrentHashMap<String, RequestAttributesDetails>()

        val proofJsonState    = ProofJsonState()
        /*ktlint-enable*/

        val proofReq = Gson().fromJson(proofReqJson, ProofRequest::class.java)

        val selfAttestedAttrsPre: List<SelfAttestedPreview> = createSelfAttestedAttributesPreviews(proofReq)
        // If a referent is selected twice, the later credential id wins.
        val selectedCredList: Map<String, String> = selectedCreds.associate { it.referent to it.credentialId }

        // [Remark] First, create requested credentials for each requested Attr.
        val credForRequestedAttrsFuture: CompletableFuture<CredentialInfoForProof<RequestPreview>> =
            createRequestedAttributesCredential(proofReq, selectedCredList)

        val future1 = credForRequestedAttrsFuture.thenAccept { info ->
            schemaIds.addAll(info.schemaIds)
            credDefIds.addAll(info.credDefIds)
            revInfos.addAll(info.revInfos)
            requestPreviews.addAll(info.previews)
            requestedAttrs.putAll(info.cred)
        }

        // [Remark] Next, create requested credentials for each requested Pred.
        val credForRequestedPredsFuture: CompletableFuture<CredentialInfoForProof<PredicatePreview>> =
            createRequestedPredicatesCredential(proofReq, selectedCredList)
        val future2 = credForRequestedPredsFuture.thenAccept { info ->
            schemaIds.addAll(info.schemaIds)
            credDefIds.addAll(info.credDefIds)
            revInfos.addAll(info.revInfos)
            predicatePreviews.addAll(info.previews)
            requestedPreds.putAll(info.cred)
        }

        // Each stage stores its JSON in proofJsonState, because a later stage only receives the
        // previous stage's value. The ledger lookups run one after another, in the order schemas,
        // then credential definitions, then revocation states.
        return CompletableFuture
            .allOf(future1, future2)
            .thenAccept { // Third, serialize the requested credentials.
                // Self-attested values are taken from the previews, in referent order.
                val selfAttestedAttrs = selfAttestedAttrsPre.associateTo(LinkedHashMap()) { it.referent to it.value }
                proofJsonState.reqCredsJson =
                    Gson().toJson(RequestedCredentials(selfAttestedAttrs, requestedAttrs, requestedPreds))
            }
            .thenCompose { // Then, create the schema infos.
                createSchemaInfos(schemaIds) }
            .thenAccept { schemasJson -> proofJsonState.schemasJson = schemasJson }
            .thenCompose { // Then, create the credential definition infos.
                createCredDefInfos(credDefIds) }
            .thenAccept { credDefsJson -> proofJsonState.credDefsJson = credDefsJson }
            .thenCompose { // Then, create the revocation states.
                createRevStateInfos(revInfos) }
            .thenAccept { revStatesJson -> proofJsonState.revStatesJson = revStatesJson }
            .thenApply {
                ProofPreview(
                    selfAttestedAttrsPre, requestPreviews, predicatePreviews,
                    ProofContext(
                        proofJsonState.schemasJson,
                        proofJsonState.credDefsJson,
                        proofJsonState.revStatesJson,
                        proofJsonState.reqCredsJson
                    )
                )
            }
    }

    /**
     * Create requested predicates credential.
     * @param proofReq proof request body.
     * @param selectedCreds selected credential list.
     * @return the future of requested credential.
     * */
    fun createRequestedPredicatesCredential(proofReq: ProofRequest, selectedCreds: Map<String, String>): CompletableFuture<CredentialInfoForProof<PredicatePreview>> {
        Log.debugTagged(tag, "createRequestedPredicatesCredential >>> proofReq: $proofReq, selectedCreds: $selectedCreds")

        /*ktlint-disable*/
        val schemaIds         = CopyOnWriteArrayList<String>()
        val credDefIds        = CopyOnWriteArrayList<String>()
        val revInfos          = CopyOnWriteArrayList<RevocationInfo>()
        val predicatePreviews = CopyOnWriteArrayList<PredicatePreview>()
        val requestedPreds    = ConcurrentHashMap<String, RequestAttributesDetails>()
        val futures: MutableList<CompletableFuture<Void>> = ArrayList()
        /*ktlint-enable*/

        for (entry in proofReq.requestedPredicates) {
            val referent = entry.key
            val pred = entry.value
            val future = clCredential.getRawCredentialInfo(selectedCreds[referent]!!)
                .thenAccept { credInfoRaw ->
                    val timestamp = if (isRevocable(credInfoRaw)) (pred.nonRevoked ?: NonRevoked()).to else null

                    schemaIds.add(credInfoRaw.schemaId)
                    credDefIds.add(credInfoRaw.credDefId)
                    revInfos.add(RevocationInfo(credInfoRaw.revRegId, credInfoRaw.credRevId, pred.nonRevoked))
                    requestedPreds[referent] = RequestAttributesDetails(selectedCreds[referent]!!, null, timestamp)
                    predicatePreviews.add(createPredicatePreview(credInfoRaw, referent, pred))
                }

            futures.add(future)
        }

        val allFuture = CompletableFuture.allOf(*futures.toTypedArray())

        return allFuture.thenApply {
            CredentialInfoForProof(
                requestedPreds,
                schemaIds,
                credDefIds,
                revInfos,
                predicatePreviews
            )
        }
    }

    /**
     * Create requested predicates.
     * @param reqPreds array of requested predicates.
     * @param nonRevoked nonRevoked
     * @return the map whose keys are self-generated referents
     * */
    fun createRequestedPredicates(reqPreds: List<PredicateAttribute>, nonRevoked: NonRevoked): Map<String, PredicateReferent> {
        Log.debugTagged(tag, "createRequestedPredicates >>> reqPreds: $reqPreds, nonRevoked: $nonRevoked")

        val requestedPredicates = LinkedHashMap<String, PredicateReferent>()
        var i = 1

        for (pred in reqPreds) {
            // Same numbering as attributes, but under the predicate prefix, for example
            // predicate1_referent.
            val referent = String.format(predicateRefFormat, i++)

            requestedPredicates[referent] = PredicateReferent(
                pred.name,
                pred.restrictions,
                nonRevoked,
                pred.condition.value,
                pred.value
            )
        }

        return requestedPredicates
    }

    /**
     * Create RequestPreview.
     * @param credInfoRaw credential raw info.
     * @param referent specified referent id.
     * @param name specified name.
     * @param concealable specified cocealable.
     * @param credId specified credential id.
     * @return RequestPreview.
     * */
    fun createRequestedPreview(
        credInfoRaw: CredentialInfoRaw,
        referent: String,
        name: String,
        concealable: Boolean,
        credId: String?
    ): RequestPreview {
        Log.debugTagged(tag, "createRequestedPreview >>> credInfoRaw: $credInfoRaw, referent: $referent, name: $name, concealable: $concealable, credId: $credId")

        // Fails if the credential has no attribute with the requested name.
        val attrValue = credInfoRaw.attrs[name]!!
        val credentialDefId = credInfoRaw.credDefId

        return RequestPreview(
            referent,
            name,
            attrValue,
            credentialDefId,
            concealable,
            credId!!
        )
    }

    /**
     * Create the revocation registry definitions from the revRegInfos.
     * @param revRegInfos revocation registries.
     * @return the json of the definitions keyed by revocation registry id.
     * */
    fun createRevRegDefInfos(revRegInfos: List<RevocationRegistry>): CompletableFuture<String> {
        Log.debugTagged(tag, "createRevRegDefInfos >>> revRegs: $revRegInfos")

        return baseWallet.getPrimaryDid().thenApplyAsync { did: Did2 ->
            val parser = JsonParser()
            val revRegDefJson = JsonObject()

            // Only the registry id is used here. Several timestamps for one registry fetch the
            // definition again, and the last fetch replaces the earlier one under the same key.
            val revDefs = revRegInfos.distinct().filter { it.revRegId != null && it.timestamp != null }

            for ((revRegId) in revDefs) {
                // Ledger reads are joined one at a time inside an async task on the common pool.
                val revRegDefStr: String = ledger.getRevocRegDef(did, revRegId!!).join()
                revRegDefJson.add(revRegId, parser.parse(revRegDefStr))
            }

            revRegDefJson.toString()
        }
    }

    /**
     * Create the RevocationReg from the revRegInfos.
     * @param revRegInfos revocation reg infos.
     * @return revRegInfos.
     * */
    fun createRevRegInfos(revRegInfos: List<RevocationRegistry>): CompletableFuture<String> {
        Log.debugTagged(tag, "createRevRegInfos >>> revRegs: $revRegInfos")

        return baseWallet.getPrimaryDid().thenApplyAsync { did: Did2 ->
            val parser = JsonParser()
            val revRegJson = JsonObject()

            val revs = revRegInfos.distinct().filter { it.revRegId != null && it.timestamp != null }

            for ((revRegId, timestamp) in revs) {
                val revRegStr = ledger.getRevocReg(
                    did,
                    revRegId!!,
                    timestamp!!
                ).join()

                // Registries are nested by id, then by timestamp. For example, R at 100 and R at
                // 200 give {"R": {"100": ..., "200": ...}}, so the entries are merged instead of
                // overwriting each other.
                val timestampJson = Optional.ofNullable(revRegJson.getAsJsonObject(revRegId)).orElse(JsonObject())
                timestampJson.add(timestamp.toString(), parser.parse(revRegStr))
                revRegJson.add(revRegId, timestampJson)
            }

            revRegJson.toString()
        }
    }

    /**
     * Create revocation state.
     * @param revInfo revocation info.
     * @return String specified revocation state.
     * */
    fun createRevState(revInfo: RevocationInfo): CompletableFuture<String> {
        Log.debugTagged(tag, "createRevState >>> revInfo: $revInfo")

        return baseWallet.getPrimaryDid().thenCompose { did: Did2 ->
            ledger.getRevocRegDef(did, revInfo.revRegId!!)
                .thenCompose { revRegDef: String ->
                    ledger.getRevocRegDelta(
                        did, revInfo.revRegId,
                        (revInfo.nonRevoked ?: NonRevoked()).from,
                        (revInfo.nonRevoked ?: NonRevoked()).to
                    )
                        .thenCompose { revRegDelta: String ->
                            val handle: Int = BlobStorageManager.tailsReader!!.getHandleId()
                            getRevState(handle, revRegDef, revRegDelta, revInfo)
                        }
                }
        }
    }

    /**
     * Create revocation state informations.
     * @param revInfos revocation infos.
     * @return revocation states String.
     * */
    fun createRevStateInfos(revInfos: List<RevocationInfo>): CompletableFuture<String> {
        Log.debugTagged(tag, "createRevStateInfos >>> revInfos: $revInfos")

        val parser = JsonParser()
        val revStateJson = JsonObject()

        // Entries without a registry id or a credential revocation id belong to non-revocable
        // credentials and contribute no state.
        val revs = revInfos.distinct().filter { it.credRevId != null && it.revRegId != null }

        for (revInfo in revs) {
            // join blocks the current thread for each revocation state in turn. The returned
            // future is therefore already complete when this method returns.
            val revState = createRevState(revInfo).join()

            var revStates: JsonObject? = revStateJson.getAsJsonObject(revInfo.revRegId)
            if (revStates == null) {
                revStates = JsonObject()
            }

            val nonRevoked = revInfo.nonRevoked ?: NonRevoked()
            // States are nested by registry id, then by the interval's upper bound as a string.
            // For example, two credentials in registry R with to = 100 and to = 200 give {"R":
            // {"100": ..., "200": ...}}.
            revStates.add(nonRevoked.to.toString(), parser.parse(revState))
            revStateJson.add(revInfo.revRegId, revStates)
        }

        return completed(revStateJson.toString())
    }

    /**
     * Create schema infos.
     * @param schemaIds schema ids.
     * @return String specified SchemaJson.
     * */
    fun createSchemaInfos(schemaIds: List<String>): CompletableFuture<String> {
        Log.debugTagged(tag, "createSchemaInfos >>> schemaIds: $schemaIds")

        return baseWallet.getPrimaryDid().thenApplyAsync { did: Did2 ->
            val parser = JsonParser()
            val schemasJson = JsonObject()

            for (schemaId in schemaIds.distinct()) {
                val schema: String = ledger
                    .getSchema(did, schemaId).join()

                schemasJson.add(schemaId, parser.parse(schema))
            }

            schemasJson.toString()
        }
    }

    /**
     * Create self attested attributes previews.
     * @param proofReq proof requests json string, proof request to create self attested attributes
     * previews.
     * @return created previews.
     * */
    fun createSelfAttestedAttributesPreviews(proofReq: ProofRequest): List<SelfAttestedPreview> {
        Log.debugTagged(tag, "createSelfAttestedAttributesPreviews >>> proofReq: $proofReq")

        val selfAttestedAttrPreviews: MutableList<SelfAttestedPreview> = ArrayList()
        for ((key, value) in proofReq.getUnrestrictedAttributes()) {
            // Each unrestricted attribute becomes a self-attested preview with an empty string as
            // its initial content.
            val selfAttestedPreview = SelfAttestedPreview(key, value, "")
            selfAttestedAttrPreviews.add(selfAttestedPreview)
        }

        return selfAttestedAttrPreviews
    }

    /**
     * Create self attested attrs.
     * @param selfAttrs array of self attested attribute.
     * @return the map by which the values are corresponding to the keys(self-generated referent).
     * */
    fun createSelfAttestedAttrs(selfAttrs: List<SelfAttestedAttribute>): Map<String, AttributeReferent> {
        Log.debugTagged(tag, "createSelfAttestedAttrs >>> selfAttrs: $selfAttrs")

        val selfAttestedAttrs = LinkedHashMap<String, AttributeReferent>()

        var i = 1

        for (selfAtt in selfAttrs) {
            val referent = String.format(selfAttestedRefFormat, i++)
            selfAttestedAttrs[referent] = AttributeReferent(selfAtt.name, null, null, null)
        }

        return selfAttestedAttrs
    }

    /**
     * Try to fetch the specified referent credentials.
     * @param searchHandle a opaque handle of fetch credeitnal.
     * @param referent referent to fetch the credentials for.
     * @param credCount number of credentials to fetch.
     * @return the future of credential filter.
     * */
    fun fetchCredentials(searchHandle: CredentialSearch, referent: String, credCount: Int): CompletableFuture<List<CredsForReqAttrs>> {
        Log.debugFormattedTagged(
            tag,
            "fetchCredentials >>> searchHandle: $searchHandle, referent: $referent, credCount: $credCount",
            searchHandle, referent, credCount
        )

        return fetchNextCredentials(searchHandle, referent, credCount)
    }

    /**
     * Fetch the next credentials for the referent.
     * @param searchHandle reference the search handler.
     * @param referent referent to fetch the credentials for.
     * @param fetchCount number of credentials to fetch.
     * @return the list of the parsed `CredsForReqAttrs`.
     * */
    fun fetchNextCredentials(searchHandle: CredentialSearch, referent: String, fetchCount: Int): CompletableFuture<List<CredsForReqAttrs>> {
        Log.debugTagged(tag, "fetchNextCredentials >>> searchHandle: $searchHandle, referent: $referent, fetchCount: $fetchCount")

        return searchHandle.fetchNextCredentials(referent, fetchCount)
            .thenApply { credsJson -> Gson().fromJson(credsJson, Array<CredsForReqAttrs>::class.java).toList() }
            .exceptionally {
                val msg = "failed to fetch credentials. searchHandle: $searchHandle, referent: $referent, fetchCount: $fetchCount"
                throw SsiException(msg, it)
            }
    }

    /**
     * Get collision credentials.
     * @param matchedCreds the matched credentials
     * @return the list of credential by filtering with matchedCreds.
     * */
    fun getCollisionCredentials(matchedCreds: List<MatchedCredentials>): List<MatchedCredentials> {
        Log.debugTagged(tag, "getCollisionCredentials >>> matchedCreds: $matchedCreds")

        return matchedCreds.stream()
            .filter { m: MatchedCredentials -> m.credentialIds.size > 1 }
            .collect(Collectors.toList())
    }

    /**
     * Get all credential count.
     * @return the future of the credential count.
     * */
    fun getCredentialCount(): CompletableFuture<Int> {
        Log.debugTagged(tag, "getCredentialCount >>> None")

        // The count covers every credential in the wallet, not only those that match a request.
        return clCredential.listCredentials()
            .thenApply { it.size }
    }

    /**
     * Get the empty credentials.
     * @param matchedCreds the matched credentials.
     * @return the empty credentil informations.
     * */
    fun getEmptyCredentials(matchedCreds: List<MatchedCredentials>): List<MatchedCredentials> {
        Log.debugTagged(tag, "getEmptyCredentials >>> matchedCreds: $matchedCreds")

        return matchedCreds.stream()
            .filter { m: MatchedCredentials -> m.credentialIds.isEmpty() }
            .collect(Collectors.toList())
    }

    /**
     * Get revocation state.
     * @param handle blob storage reader handle.
     * @param revRegDef revocation registry definition json.
     * @param revRegDelta Revocation delta json as retireved from Ledger.
     * @param revInfo revocation info of the credential.
     * @return the future of created revocation state.
     * */
    fun getRevState(handle: Int, revRegDef: String, revRegDelta: String, revInfo: RevocationInfo): CompletableFuture<String> {
        Log.debugTagged(tag, "getRevState >>> handle: $handle, revRegDef: $revRegDef, revRegDelta: $revRegDelta, revInfo: $revInfo")

        return impl.createRevocationState(handle, revRegDef, revRegDelta,
            (revInfo.nonRevoked ?: NonRevoked()).to, revInfo.credRevId!!)
            .exceptionally {
                val msg = "failed to create revocation state. revInfo: $revInfo"
                throw SsiException(msg, it)
            }
    }

    /**
     * Get selected credentials.
     * @param matchedCreds the matched credentials.
     * @return the list of `SelectedCredential`.
     * */
    fun getSelectedCredentials(matchedCreds: List<MatchedCredentials>): List<SelectedCredential> {
        Log.debugTagged(tag, "getSelectedCredentials >>> matchedCreds: $matchedCreds")

        // Only referents with exactly one candidate are selected automatically. Referents with
        // several candidates are collisions, and those with none are empty, so these three filters
        // split the list without overlap.
        return matchedCreds.stream()
            .filter { m: MatchedCredentials -> m.credentialIds.size == 1 }
            .map { m: MatchedCredentials -> SelectedCredential(m.referent, m.credentialIds[0]) }
            .collect(Collectors.toList())
    }

    /**
     * Determine if the credential selection is done.
     * @param matchedCreds the status of all credentials.
     * @param selectedCreds the selected credentials.
     * @return whether every matched referent has one of its credentials selected.
     * */
    fun isCredentialSelectionDone(matchedCreds: List<MatchedCredentials>, selectedCreds: List<SelectedCredential>): Boolean {
        Log.debugTagged(tag, "isCredentialSelectionDone >>> matchedCreds: $matchedCreds, selectedCreds: $selectedCreds")

        val selectedCredMap = selectedCreds.associate { it.referent to it.credentialId }

        // Sizes must match first. Duplicate referents in selectedCreds collapse in the map, and a
        // selection for a referent that is not matched would otherwise pass unnoticed.
        if (matchedCreds.size != selectedCreds.size) {
            return false
        }

        // Each matched referent needs a selection, and that selection must be one of its candidate
        // ids. For example, a referent matched to [a, b] with b selected passes, while c fails.
        return matchedCreds.all { selectedCredMap.keys.contains(it.referent) && it.credentialIds.contains(selectedCredMap[it.referent]) }
    }

    /**
     * Determine if any request attribute lacks usable restrictions.
     * @param reqAttrs the attribute which may have restrictions.
     * @return whether any attribute's restrictions are empty or have a restriction with all fields null.
     * */
    fun hasRequestAttrRestrictions(reqAttrs: List<RequestAttribute>): Boolean {
        return reqAttrs.any { hasRestrictions(it.restrictions) }
    }

    /**
     * Determine if any `PredicateAttribute` lacks usable restrictions.
     * @param predicates list of predicate attribute.
     * @return whether any predicate's restrictions are empty or have a restriction with all fields null.
     * */
    fun hasPredicateRestrictions(predicates: List<PredicateAttribute>): Boolean {
        return predicates.any { hasRestrictions(it.restrictions) }
    }

    /**
     * Determine if the specified restrictions are unusable.
     * @param restrictions list of restriction.
     * @return true if the list is empty or any restriction has all fields null.
     * */
    fun hasRestrictions(restrictions: List<Restriction>): Boolean {
        // An empty list counts as unusable too, so validateAttributes rejects any requested
        // attribute or predicate that has no restrictions.
        if (restrictions.isEmpty()) {
            return true
        }

        val restrictionsFlag = restrictions.any { r ->
            r.schemaId == null &&
            r.credDefId == null &&
            r.schemaIssuerDid == null &&
            r.schemaName == null &&
            r.schemaVersion == null &&
            r.issuerDid == null
        }.not()

        // Despite the name, this returns true when the restrictions are unusable: the double
        // negation reduces to "some restriction has every field null". Example: [{schemaId = null,
        // credDefId = null, ...all null}] gives true, and [{credDefId = "x"}] gives false.
        return restrictionsFlag.not()
    }

    /**
     * Get the values presented in the proof.
     * @param proofReqJson proof request json.
     * @param proofJson proof json.
     * @return the list of presented values.
     * */
    override fun getPresentedValues(proofReqJson: String, proofJson: String): List<PresentedValue> {
        Log.debugTagged(tag, "getPresentation >>> proofReqJson: $proofReqJson, proofJson: $proofJson")

        /*ktlint-disable*/
        val proof = Gson().fromJson(proofJson, Proof::class.java)

        val requestedProof: RequestedProof = proof.requestedProof
        val identifiers: List<Identifier> = proof.identifiers

        val request: ProofRequest = Gson().fromJson(proofReqJson, ProofRequest::class.java)

        val presentedValues = mutableListOf<PresentedValue>()
        /*ktlint-enable*/
        // Case: self-attested attributes.
        for ((key, value) in requestedProof.selfAttestedAttrs) {
            // Self-attested values whose key is not among the requested attributes are dropped
            // from the result.
            val requestedAttr = request.requestedAttributes[key]

            requestedAttr?.also {
                presentedValues.add(
                    PresentedValue(
                        name = it.name,
                        value = value
                    )
                )
            }
        }

        // Case: attributes.
        for ((key, value) in requestedProof.revealedAttrs) {
            val requestedAttr = request.requestedAttributes[key]

            requestedAttr?.also {
                // subProofIndex points into identifiers, which give the schema and credential
                // definition ids of the credential that proved the value.
                val identifier = identifiers[value.subProofIndex]

                presentedValues.add(
                    PresentedValue(
                        name = it.name,
                        value = value.raw!!,
                        schemaId = identifier.schemaId,
                        credDefId = identifier.credDefId
                    )
                )
            }
        }

        // Case: unrevealed attributes.
        for ((key, value) in requestedProof.unrevealedAttrs) {
            val requestedAttr = request.requestedAttributes[key]

            requestedAttr?.also {
                val identifier = identifiers[value.subProofIndex]

                presentedValues.add(
                    PresentedValue(
                        name = it.name,
                        value = "UNREVEALED_VALUE",
                        schemaId = identifier.schemaId,
                        credDefId = identifier.credDefId
                    )
                )
            }
        }

        // Case: predicate attrs.
        for ((key, value) in requestedProof.predicates) {
            val requestedPredi = request.requestedPredicates[key]

            requestedPredi?.also {
                val identifier = identifiers[value.subProofIndex]

                presentedValues.add(
                    PresentedValue(
                        name = it.name,
                        value = "PREDICATED_VALUE",
                        schemaId = identifier.schemaId,
                        credDefId = identifier.credDefId
                    )
                )
            }
        }

        return presentedValues
    }

    /**
     * Determine if the specified referent included in the revocable credetial.
     * @param referent the target referent.
     * @param subProofs array of sub-proof.
     * @param refMap mapping referents to attribute information.
     * @return whether the referent is included in the revocable credential, or not.
     * */
    fun isReferentIncludedRevocableCredential(
        referent: String, subProofs: List<SubProof>,
        refMap: Map<String, AttributeInfo>
    ): Boolean {
        Log.debugTagged(tag, "isReferentIncludedRevocableCredential >>> referent: $referent, subProofs: $subProofs, refMap: $refMap")

        val attrInfo = refMap[referent]!!
        // A JSON-null nonRevocProof marks a sub-proof built from a non-revocable credential. The
        // index comes from the requested proof, so it must be within subProofs.
        return subProofs[attrInfo.subProofIndex].nonRevocProof.isJsonNull.not()
    }

    /**
     * Verify indy proof.
     * @param proofReqJson proof requeste.
     * @param proofJson proof json.
     * @return whether proof is verified or not.
     * */
    override fun verifyProof(proofReqJson: String, proofJson: String): CompletableFuture<Boolean> {
        Log.debugTagged(tag, "verify >>> proofReq: $proofReqJson, proof: $proofJson")

        /*ktlint-disable*/
        val schemaIds   = mutableListOf<String>()
        val credDefsIds = mutableListOf<String>()
        val revRegs     = mutableListOf<RevocationRegistry>()
        val jsonState   = VerifyJsonState()

        val proof = Gson().fromJson(proofJson, Proof::class.java)
        /*ktlint-enable*/

        for (id in proof.identifiers) {
            schemaIds.add(id.schemaId)
            credDefsIds.add(id.credDefId)
            revRegs.add(RevocationRegistry(id.revRegId, id.timestamp))
        }

        return createSchemaInfos(schemaIds)
            .thenAccept { schemasJsonStr: String? -> jsonState.schemasJson = schemasJsonStr!! }
            .thenCompose { createCredDefInfos(credDefsIds) }
            .thenAccept { credDefsJsonStr: String? -> jsonState.credDefsJson = credDefsJsonStr!! }
            .thenCompose { createRevRegDefInfos(revRegs) }
            .thenAccept { revRegDefsJsonStr: String? -> jsonState.revRegDefsJson = revRegDefsJsonStr!! }
            .thenCompose { createRevRegInfos(revRegs) }
            .thenAccept { revRegsJsonStr: String? -> jsonState.revRegsJson = revRegsJsonStr!! }
            .thenCompose {
                // This only reads the sub-proofs and requested-proof maps, which rewriteProof
                // leaves untouched, so the two rewrites do not depend on each other's order.
                val proofRequest = rewriteProofRequest(proofReqJson, proof)
                // rewriteProof clears revRegId and timestamp on the parsed proof's identifiers in
                // place. The registry ids and timestamps were copied into revRegs earlier, and
                // every ledger lookup that needs them has already run by this stage.
                val rewrittenProof = rewriteProof(proof)

                verifyProof(
                    proofRequest, rewrittenProof, jsonState.schemasJson, jsonState.credDefsJson,
                    jsonState.revRegDefsJson, jsonState.revRegsJson
                )
            }
            .exceptionally { t: Throwable ->
                t.printStackTrace()
                Log.errorTagged(tag, "failed to verify proof. " + t.message)
                false
            }
    }

    /**
     * Is determine if the corresponding credential is rebocable or not.
     * @param credInfoRaw credential info.
     * @return whether the referent is revocable or not.
     * */
    fun isRevocable(credInfoRaw: CredentialInfoRaw): Boolean {
        // A credential is treated as revocable only when both the registry id and the credential
        // revocation id are present.
        return credInfoRaw.revRegId != null && credInfoRaw.credRevId != null
    }

    /**
     * Create proof presentation.
     * @param proofReqJson proof requestion json.
     * @param selfAttestedValues values of the self attested attributes.
     * @param attrValues which referents to reveal.
     * @param proofContext requested credentials, schemas, credential definitions and revocation states.
     * @return String specified proof presentation.
     * */
    override fun createPresentation(proofReqJson: String,
                                           selfAttestedValues: List<SelfAttestedValue>,
                                           attrValues: List<RequestValue>,
                                           proofContext: ProofContext): CompletableFuture<String> {
        Log.debugTagged(tag, "createProof >>> selfAttestedValues: $selfAttestedValues, attrValues: $attrValues")

        val requestedCredentials = Gson().fromJson(proofContext.requestedCredentials, RequestedCredentials::class.java)

        // [Remark] First, fill in the self attested values.
        for (selfAtt: SelfAttestedValue in selfAttestedValues) {
            val referent = selfAtt.referent

            // [Remark] Without a referent, the name is used as the key.
            if (referent.isNullOrEmpty()) {
                if (selfAtt.name.isNullOrEmpty()) {
                    continue
                }

                requestedCredentials.selfAttestedAttributes[selfAtt.name] = selfAtt.value
            } else {
                // With a referent, only keys already present in the requested credentials are
                // filled; unknown referents are ignored.
                if (requestedCredentials.selfAttestedAttributes.containsKey(selfAtt.referent)) {
                    requestedCredentials.selfAttestedAttributes[selfAtt.referent] = selfAtt.value
                }
            }
        }

        // [Remark] Second, update the reveal flag of the requested attributes not yet revealed.
        for ((referent, revealed) in attrValues) {
            val details: RequestAttributesDetails? = requestedCredentials.requestedAttributes[referent]

            if (details != null) {
                // Only entries that start unrevealed are replaced, so a request value can never
                // hide an attribute that was already revealed. The flag is non-null here because
                // createRequestedAttributesCredential always sets it.
                if (!details.revealed!!) {
                    requestedCredentials.requestedAttributes.replace(
                        referent,
                        RequestAttributesDetails(
                            details.credId,
                            revealed,                // reveal
                            details.timestamp
                        )
                    )
                }
            } else {
                Log.warnTagged(tag, "failed to find referent: $referent")
            }
        }

        // [Remark] The json must be forged newly.
        val newRequestedCredentialsStr = Gson().toJson(requestedCredentials)

        return buildProofWithCreds(
            proofReqJson, newRequestedCredentialsStr,
            proofContext.schemaInfos,
            proofContext.credDefInfos,
            proofContext.revocStates
        )
    }

    /**
     * Rewrite proof.
     * @param proof proof instance.
     * @return String specified rewritten proof.
     * */
    fun rewriteProof(proof: Proof): String {
        Log.debugTagged(tag, "rewriteProof >>> proof: $proof")

        for (identifier in proof.identifiers) {
            identifier.revRegId = null
            identifier.timestamp = null
        }

        return Gson().toJson(proof)
    }

    /**
     * Search credentials for proof requestion.
     * @param proofReqJson proof requestion json.
     * @return the list by which the values are credential id corresponding to requested attribute
     * referent, requested predicate referent.
     * */
    override fun listMatchingCredentials(proofReqJson: String): CompletableFuture<List<MatchedCredentials>> {
        Log.debugTagged(tag, "searchRequestedCredentials >>> proofReqJson: $proofReqJson")

        val proofReq: ProofRequest = Gson().fromJson(proofReqJson, ProofRequest::class.java)
        val matchedCreds = mutableListOf<MatchedCredentials>()

        // The credential count and the opened search are combined. The count is used as the fetch
        // size, so each referent can return every credential in the wallet.
        val countFuture = getCredentialCount()
        val searchFuture = searchCredentialsForProofReq(proofReqJson, null)
        return countFuture
            .whenComplete { _, e -> if (e != null) searchFuture.thenAccept { closeHandle(it) } }
            .thenCombine(searchFuture) { credCount: Int, searchHandle: CredentialSearch ->
                searchRequestedCreds(searchHandle, credCount, proofReq.getRestrictedAttributes())
                    .thenCompose { attrCreds ->
                        matchedCreds.addAll(attrCreds)
                        // Predicates are searched only after attributes finish on the same handle,
                        // so the attribute matches come first in the result.
                        searchRequestedCreds(searchHandle, credCount, proofReq.requestedPredicates)
                    }
                    .whenComplete { _, e -> if (e != null) closeHandle(searchHandle) }
                    .thenCompose { predCreds ->
                        matchedCreds.addAll(predCreds)
                        // A failure to close is logged and swallowed by closeHandle, so it does
                        // not fail the listing.
                        closeHandle(searchHandle)
                    }
                    .thenApply<List<MatchedCredentials>> { matchedCreds }
            }
            .thenCompose { it }
    }

    /**
     * Rewrite proof request.
     * @param proofReqJson proof request body.
     * @param proof proof instance.
     * @return String specified rewritten proof request.
     * */
    fun rewriteProofRequest(proofReqJson: String, proof: Proof): String {
        Log.debugTagged(tag, "rewriteProofRequest >>> proofReq: $proofReqJson, proof: $proof")

        // [Remark] `non_revoked` is set to null for the referents not in a revocable credential
        //          and for the request itself.
        val gson = Gson()
        val proofReq = gson.fromJson(proofReqJson, ProofRequest::class.java)

        /*ktlint-disable*/
        val revealed    = proof.requestedProof.revealedAttrs
        val unRevealed  = proof.requestedProof.unrevealedAttrs
        // Revealed and unrevealed attributes are merged into one lookup. If a referent appears in
        // both, the unrevealed entry wins.
        val revealedMap = LinkedHashMap<String, AttributeInfo>(revealed)

        revealedMap.putAll(unRevealed)
        /*ktlint-enable*/

        // Rewriting `non_revoked` for `requested_attributes`.
        for ((key, value) in proofReq.getRestrictedAttributes()) {
            // Every restricted referent of the request must appear in the merged map, or
            // isReferentIncludedRevocableCredential fails on its non-null assertion.
            if (!isReferentIncludedRevocableCredential(key, proof.proof.proofs, revealedMap)) {
                value.nonRevoked = null
            }
        }

        // Rewriting `non_revoked` for `requested_predicates`.
        for ((key, value) in proofReq.requestedPredicates) {
            if (!isReferentIncludedRevocableCredential(key, proof.proof.proofs, proof.requestedProof.predicates)) {
                value.nonRevoked = null
            }
        }

        // Rewriting the target.
        proofReq.nonRevoked = null

        return gson.toJson(proofReq)
    }

    /**
     * Create the proof request.
     * @param proofReqName name of the proof request.
     * @param proofReqVersion version of the proof request.
     * @return json of the proof request.
     * */
    override fun buildPresentationRequest(
        proofReqName: String?,
        proofReqVersion: String?,
        selfAttestedAttrs: List<SelfAttestedAttribute>,
        requestAttrs: List<RequestAttribute>,
        predicateAttrs: List<PredicateAttribute>
    ): String {
        Log.debugTagged(tag, "createProofRequest >>> name: $proofReqName, version: $proofReqVersion")

        validateAttributes(selfAttestedAttrs, requestAttrs, predicateAttrs)

        // One NonRevoked instance is shared by every attribute, every predicate and the request
        // itself.
        val nonRevoked = NonRevoked()

        val createdSelfAttrs = createSelfAttestedAttrs(selfAttestedAttrs)
        val createdReqAttrs = createRequestedAttrs(requestAttrs, nonRevoked)

        val requestedAttrs = LinkedHashMap<String, AttributeReferent>()
        requestedAttrs.putAll(createdSelfAttrs)
        // The referent prefixes differ, so self-attested entries (no restrictions) and restricted
        // entries never collide in one map. For example, one of each gives self_attested1_referent
        // and attr1_referent.
        requestedAttrs.putAll(createdReqAttrs)

        val createdPredi = createRequestedPredicates(predicateAttrs, nonRevoked)
        val requestedPredicates = LinkedHashMap<String, PredicateReferent>()
        requestedPredicates.putAll(createdPredi)

        val gson = Gson()
        val proofRequest = ProofRequest(
            (System.currentTimeMillis()).toString(),
            proofReqName ?: "",
            proofReqVersion ?: "",
            requestedAttrs,
            requestedPredicates,
            nonRevoked
        )

        return gson.toJson(proofRequest)
    }

    /**
     * Open a credentials search for the proof request.
     * @param proofReqJson frame of the proof request.
     * @param extraQuery extra query json.
     * @return search handle for fetching credeitnal in it.
     * */
    fun searchCredentialsForProofReq(proofReqJson: String,
                                     extraQuery: String?): CompletableFuture<out CredentialSearch> {
        Log.debugTagged(tag, "searchCredentialsForProofReq >>>")

        return SsiSdk.libIndy.credentialSearchService().openCredentialsSearchForProofReq(wallet, proofReqJson, extraQuery)
            .exceptionally {
                val msg = "failed to open credentials search."
                throw SsiException(msg, it)
            }
    }

    /**
     * Fetch all seached credentials.
     * @param searchHandle a opaque handle of fetch credeitnal.
     * @param credCount number of credentials to fetch for each referent.
     * @param filter referents to search.
     * @return the list of `MatchedCredentials`.
     * */
    fun <T : Referent> searchRequestedCreds(
        searchHandle: CredentialSearch,
        credCount: Int,
        filter: Map<String, T>
    ): CompletableFuture<List<MatchedCredentials>> {
        Log.debugTagged(tag, "searchRequestedCreds >>> searchHandle: $searchHandle, credCount: $credCount")

        val matchedCreds = CopyOnWriteArrayList<MatchedCredentials>()
        val futures: MutableList<CompletableFuture<Void>> = ArrayList()

        for ((referent, attr) in filter) {
            val credentialFuture = fetchCredentials(searchHandle, referent, credCount)

            // The credential's referent in the wallet is its credential id. Each matched entry
            // lists every candidate id for one request referent.
            val future = credentialFuture.thenApply { creds -> creds.map { it.credInfo.referent } }
                .thenAccept { credIds -> matchedCreds.add(MatchedCredentials(referent, attr.name, attr.restrictions.orEmpty(), credIds)) }

            futures.add(future)
        }

        val allFuture = CompletableFuture.allOf(*futures.toTypedArray())

        // Fetches for all referents are issued together on one handle, so the result order follows
        // completion, not the filter order.
        return allFuture.thenApply<List<MatchedCredentials>> { matchedCreds }
    }

    /**
     * Validate the specified attribute and predicate.
     * @param selfAtts self attested attributes.
     * @param reqAtts requested attributes.
     * @param preds requested predicates.
     * */
    fun validateAttributes(selfAtts: List<SelfAttestedAttribute>, reqAtts: List<RequestAttribute>, preds: List<PredicateAttribute>) {
        // At least one of the three lists must be non-empty.
        if (selfAtts.isEmpty() && reqAtts.isEmpty() && preds.isEmpty()) {
            throw SsiException("all attributes can't be empty")
        }
        // Every attribute and predicate needs at least one restriction, and no restriction may
        // have every field null.
        if (hasRequestAttrRestrictions(reqAtts) || hasPredicateRestrictions(preds)) {
            throw SsiException("restrictions' fields can't all be null")
        }
    }

    /**
     * Verify specified proof information.
     * @param proofReq proof requestion.
     * @param proof proof to verify.
     * @param schemas schema difinitions involved in the proof json's schema ids set.
     * @param credDefs credential definitions involved in the proof json's schema ids set.
     * @param revocRegDefs revocation registry definitions involved in the proof json's revocation registry definition ids.
     * @param revocRegs the content is revocation registries as retrieved from Ledger.
     * @return whether proof is verified or not.
     * */
    fun verifyProof(
        proofReq: String, proof: String, schemas: String, credDefs: String,
        revocRegDefs: String, revocRegs: String
    ): CompletableFuture<Boolean> {
        Log.debugTagged(tag, "verifyProof >>> proofReq: $proofReq, proof: $proof, " +
                "schemaInfos: $schemas, credDefInfos: $credDefs, " +
                "revRegDefs: $revocRegDefs, revRegs: $revocRegs")

        return impl.verifyProof(
            proofReq,
            proof,
            schemas,
            credDefs,
            revocRegDefs,
            revocRegs
        )
    }

    /**
     * Close the search_handle.
     * @param searchHandle handle to be closed.
     * @return the future of closing the search.
     * */
    fun closeHandle(searchHandle: CredentialSearch): CompletableFuture<Void?> {
        Log.debugTagged(tag, "closeHandle >>> handle: $searchHandle")

        return searchHandle.closeSearch()
            .exceptionally { e: Throwable ->
                e.printStackTrace()
                Log.warnTagged(tag, "failed to close search handle.")
                null
            }
    }

    /**
     * Create credential definitions informations.
     * @param credDefIds credential definition ids to be verified.
     * @return the json string specified the credential definition information.
     * */
    fun createCredDefInfos(credDefIds: List<String>): CompletableFuture<String> {
        Log.debugTagged(tag, "createCredDefInfos >>> credDefIds: $credDefIds")

        return baseWallet.getPrimaryDid().thenApplyAsync { did: Did2 ->
            val parser = JsonParser()
            val credDefsJson = JsonObject()

            for (credDefId in credDefIds.distinct()) {
                val credDef: String = ledger
                    .getCredDef(did, credDefId).join()
                credDefsJson.add(credDefId, parser.parse(credDef))
            }

            credDefsJson.toString()
        }
    }

    /**
     * Create PredicatePreview.
     * @param credInfoRaw credential raw info.
     * @param predReferent requested predicate att referent.
     * @param predicate requested predicate.
     * @return PredicatePreview.
     * */
    fun createPredicatePreview(
        credInfoRaw: CredentialInfoRaw,
        predReferent: String,
        predicate: PredicateReferent
    ): PredicatePreview {
        Log.debugTagged(tag, "createPredicatePreview >>> credInfoRaw: $credInfoRaw, referent: $predReferent, predicate: $predicate")

        return PredicatePreview(
            predReferent,
            predicate.name,
            PredicateCondition.fromString(predicate.pType),
            predicate.pValue,
            true,
            credInfoRaw.credDefId
        )
    }
}
