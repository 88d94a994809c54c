/*
 * Declares one POST call whose relative path is supplied per call without escaping, sending a raw
 * JSON string body and emitting the raw response text.
 */
package app.credential.store

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("{apiPath}")
    fun sendPayload(@Path(value = "apiPath", encoded = true) path: String, @Body body: String): Observable<String>
}
