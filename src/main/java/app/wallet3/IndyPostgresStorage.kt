package app.wallet3

import com.google.gson.Gson
import com.sun.jna.Library
import com.sun.jna.Native

class IndyPostgresStorage {

    constructor(config: HashMap<String, Any>, credential: HashMap<String, Any>) {
        val lib = Native.loadLibrary("indystrgpostgres", IndyStorageLibrary::class.java)
        // c() runs before b() receives the config, and neither int result is checked.
        lib.c()
        // Gson writes each map as a JSON object string.
        val configJson = Gson().toJson(config)
        val credentialJson = Gson().toJson(credential)
        lib.b(configJson, credentialJson)
    }

    /**
     * JNA binding to the indystrgpostgres storage library; native entry points are bound by method name.
     */
    interface IndyStorageLibrary : Library {
        fun c(): Int
        fun b(configJson: String?, credentialJson: String?): Int
    }
}
