package app.config

import java.util.concurrent.ConcurrentHashMap

/**
A Provider creates an instance of a service.
 */
interface ConfigProvider<T> {
    /**
     * Called on every resolve; the injector lets providers resolve their own dependencies.
     */
    fun create(settings: ConcurrentHashMap<String, Any>, injector: Injector): T
}
