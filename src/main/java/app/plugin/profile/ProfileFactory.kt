/*
 * Creates a PluginProfile for a given session; IndyProfileFactory is one implementation.
 */
package app.plugin.profile

import app.config.Session

interface ProfileFactory {
    fun createProfile(context: Session): PluginProfile
}
