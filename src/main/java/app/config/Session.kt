package app.config

import java.util.concurrent.ConcurrentHashMap

/**
 A session holds the settings and a [ServiceContainer]
 that is used to bind and resolve services.
 */
class Session(private val settings: ConcurrentHashMap<String, Any>): Injector {
    /**
     * The container shares this session's settings and falls back to them when resolve gets null.
     */
    val container = ServiceContainer(settings)

    /**
    Resolves an instance of `classOfT`.
    Will throw an exception if the resolution fails.
     */
    override fun <T : Any> resolve(classOfT: Class<T>, settings: ConcurrentHashMap<String, Any>?): T {
        return container.resolve(classOfT, settings)
    }
}
