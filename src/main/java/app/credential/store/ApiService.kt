package app.credential.store

import h.c.f_2
import r.a0.a
import r.a0.k_2
import r.a0.o_2
import r.a0.s

interface ApiService {
    /**
     * The body string is sent as is and labelled JSON, so callers must pass already serialised
     * JSON.
     */
    @k_2("Content-Type: application/json; charset=utf-8")
    @o_2("{apiPath}")
    fun sendPayload(@s(value = "apiPath", encoded = true) path: String, @a body: String): f_2<String>
}
