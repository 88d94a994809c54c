package app.credential.list

import app.credential.InboundMessage
import app.credential.SsiClient
import app.credential.store.ApiClientFactory
import app.device.KeystoreInitializer
import app.lookup.DidLookup
import app.mediator.client.MediatorClient
import com.google.gson.JsonParser
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.InputStreamReader
import java.net.URI
import java.util.concurrent.CompletableFuture

/**
 * The app's client of the cloud agency: its endpoint and routing keys go into the app's DID docs, and the messages
 * that peers leave there are fetched from it. The agency's url, DID and key are the "agency" block of the settings.
 */
class SsiMessageClient(client: SsiClient) : DidLookup {

    private val mediator: MediatorClient

    init {
        val settings = KeystoreInitializer.cachedConfig!!.getConfigStream().use {
            JsonParser.parseReader(InputStreamReader(it)).asJsonObject
        }
        val agency = settings["agency"].asJsonObject
        mediator = MediatorClient(agency["url"].asString, client, agency["did"].asString, agency["verkey"].asString)
    }

    override val label: String
        get() = mediator.getEndpoint()

    override fun listByKey(key: String): List<String> = mediator.getRoutingKeys()

    fun signUp(): CompletableFuture<Boolean> = mediator.signUp(::transport)

    fun signIn(): CompletableFuture<Boolean> = mediator.signIn(::transport)

    fun setWebhook(url: String): CompletableFuture<Boolean> = mediator.setWebhook(::transport, url)

    /** Each message waiting at the agency, in order; each is marked reviewed there as it is taken. */
    @Suppress("UNCHECKED_CAST")
    fun fetchMessages(): Observable<InboundMessage> =
        Observable.fromFuture(mediator.getMessageIds(::transport))
            .concatMap(CredentialListMapper.INSTANCE as Function<List<String>, ObservableSource<String>>)
            .concatMap(CredentialStringMapper(this) as Function<String, ObservableSource<InboundMessage>>)

    private fun fetchMessage(id: String) =
        Maybe.fromFuture(mediator.getMessage(id, ::transport)).toObservable()

    /** Posts a packed message to the agency through the app's API client; the answer's body, or null when there is none. */
    private fun transport(endpoint: String, buffer: String): CompletableFuture<String?> = CompletableFuture.supplyAsync {
        val url = URI.create(endpoint).toURL()
        ApiClientFactory("${url.protocol}://${url.authority}/").createApiService()
            .sendPayload(url.path, buffer).blockingFirst().ifEmpty { null }
    }

    companion object {
        @JvmStatic
        fun toMessageFlowable(ids: List<*>): Observable<*> = Observable.fromIterable(ids)

        @JvmStatic
        fun fetchMessagesFlowableBridge(client: SsiMessageClient, id: String): Observable<*> =
            client.fetchMessage(id)
    }
}
