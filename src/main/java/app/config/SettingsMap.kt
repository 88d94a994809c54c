/*
 * Names a mutable, string-keyed HashMap of arbitrary values and adds no members.
 */
package app.config

class SettingsMap(): HashMap<String, Any>()
