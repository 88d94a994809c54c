/*
 * Mutable attribute group; reading referents returns a fresh copy of the list.
 */
package talvovia.credential

class AttributeGroup {

    var referents: List<String> = emptyList()
        get() = field.toList()

    var label: String = ""
    var count: Int = 0

}
