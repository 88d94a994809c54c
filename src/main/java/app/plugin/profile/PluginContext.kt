/*
 * Base for plugin contexts; it keeps the session but not the profile.
 */
package app.plugin.profile

import app.config.Session

abstract class PluginContext(profile: PluginProfile, val context: Session)
