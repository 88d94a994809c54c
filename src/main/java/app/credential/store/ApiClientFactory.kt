package app.credential.store

import r.t
import r.y.a.g_2
import r.z.a.k_2

/**
 * One client per base URL. sendAuthResponse passes scheme and authority ending in "/".
 */
class ApiClientFactory(baseUrl: String) {
    private val retrofit: t =
        t.b_2()
            .c(baseUrl)
            .a(g_2.d())
            .b(k_2.f())
            .e()

    fun createApiService(): ApiService {
        return retrofit.b(ApiService::class.java)!!
    }
}
