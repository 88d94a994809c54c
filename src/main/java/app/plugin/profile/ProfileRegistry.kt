package app.plugin.profile

import app.config.ConfigProvider
import app.config.Injector
import app.plugin.indy.IndyProfileFactory
import java.util.concurrent.ConcurrentHashMap

class ProfileRegistry: ConfigProvider<ProfileFactory> {

    /**
     * Keyed by plugin name; this class only ever inserts "indy".
     */
    val plugins = ConcurrentHashMap<String, ProfileFactory>()

    // The indy factory is created lazily on first request and reused afterwards
    override fun create(map: ConcurrentHashMap<String, Any>, injector: Injector): ProfileFactory {
        if (!plugins.containsKey("indy")) {
            plugins.put("indy", IndyProfileFactory())
        }
        return plugins["indy"]!!
    }
}
