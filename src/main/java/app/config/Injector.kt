package app.config

import java.util.concurrent.ConcurrentHashMap

/**
 * Resolves instances by type; null settings fall back to the resolver's own.
 */
interface Injector {
    fun <T : Any> resolve(classOfT: Class<T>, settings: ConcurrentHashMap<String, Any>?): T
}
