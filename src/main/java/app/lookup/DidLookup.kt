/*
 * Declares a labelled lookup that maps a key to a list of strings.
 */
package app.lookup

interface DidLookup {
    val label: String

    fun listByKey(key: String): List<String>
}
