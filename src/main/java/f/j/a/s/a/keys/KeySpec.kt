/*
 * Describes a kind of key by its type, multicodec name and multicodec prefix bytes. Equality
 * compares the prefix by content, so two specs with equal fields count as equal.
 */
package f.j.a.s.a.keys

class KeySpec(
  val type: String,
  val multicodecName: String,
  private val multicodecPrefix: ByteArray
) {
  fun getMulticodecPrefix(): ByteArray {
    return multicodecPrefix
  }

  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is KeySpec) return false
    // The prefix array is compared by content.
    return (type == o.type
      && multicodecName == o.multicodecName
      && multicodecPrefix.contentEquals(o.multicodecPrefix))
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + multicodecName.hashCode()
    // contentHashCode agrees with the contentEquals check in equals, so equal specs get equal
    // hashes.
    result = 31 * result + multicodecPrefix.contentHashCode()
    return result
  }

  override fun toString(): String {
    return "KeySpec(type=$type, multicodecName=$multicodecName, multicodecPrefix=${multicodecPrefix.contentToString()})"
  }
}
