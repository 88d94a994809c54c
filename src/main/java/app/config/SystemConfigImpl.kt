/*
 * Implements Config by forwarding getHomeDir to Config.DEFAULT.
 */
package app.config

import app.util.Config

open class SystemConfigImpl : Config {
    private val systemConfig: Config = Config.DEFAULT

    override fun getHomeDir(): String = systemConfig.getHomeDir()
}
