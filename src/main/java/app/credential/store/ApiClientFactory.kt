/*
 * Builds one Retrofit instance for the given base URL, with the scalars converter so bodies travel
 * as raw strings and the RxJava2 adapter so calls return Observables, and creates ApiService
 * proxies from it.
 */
package app.credential.store

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ApiClientFactory(baseUrl: String) {
    private val retrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

    fun createApiService(): ApiService {
        // Retrofit requires the base URL to end with a slash, which is why PairwiseConnector
        // appends one to the host it passes in.
        return retrofit.create(ApiService::class.java)!!
    }
}
