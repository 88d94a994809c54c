/*
 * Builds an IndyProfile, and with it all its container bindings, for a session.
 */
package app.plugin.indy

import app.config.Session
import app.plugin.profile.PluginProfile
import app.plugin.profile.ProfileFactory

class IndyProfileFactory() : ProfileFactory {
    override fun createProfile(context: Session): PluginProfile {
        return IndyProfile(context)
    }
}
