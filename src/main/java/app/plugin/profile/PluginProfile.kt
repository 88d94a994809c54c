/*
 * Base for named profiles over a session; subclasses supply the context.
 */
package app.plugin.profile

import app.config.Session

abstract class PluginProfile(name: String, val context: Session) {
    abstract fun createPluginContext(): PluginContext
}
