package app.config

import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 The ServiceContainer is a simple IoC container.
 It contains

 * instances bound to a concrete type
 * providers bound to a concrete type

 It implements [Injector] to resolve types.
 */
open class ServiceContainer(private val settings: ConcurrentHashMap<String, Any>): Injector {
    private val providers = ConcurrentHashMap<Type, app.config.ConfigProvider<out Any>>()
    /**
     * Public so callers can read bound instances directly without running providers.
     */
    val instances = ConcurrentHashMap<Type, Any>()

    /**
    Binds the [classOfT] to an [instance].
     */
    fun <T: Any> bindInstance(classOfT: Class<T>, instance: T) {
        this.instances[classOfT] = instance
    }

    /**
    Binds the [classOfT] to a [ConfigProvider] provider.
    Resolving [classOfT] will invoke `create` and return its value.
     */
    fun <T : Any> bindProvider(classOfT: Class<T>, provider: app.config.ConfigProvider<T>) {
        this.providers[classOfT] = provider
    }

    /**
    Resolves an instance of `classOfT` with its bound provider
    and stores it as the bound instance.
    Will throw an exception if the resolution fails.
     */
    override fun <T : Any> resolve(classOfT: Class<T>, settings: ConcurrentHashMap<String, Any>?): T {
        // Throws if no provider is bound for classOfT. Bound instances are never returned here, so
        // each call creates a new value.
        val provider = this.providers[classOfT] as app.config.ConfigProvider<out Any>
        // A null argument falls back to the container's own settings.
        val settings = settings ?: this.settings
        val result = provider.create(settings, this)

        // Replaces any earlier instance for this type, including one set with bindInstance.
        instances[classOfT] =  result
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
}
