/*
 * Hands Gson the Map<K, V> type that two Class objects alone cannot carry, so keys and values
 * deserialize to the given classes; the raw type is java.util.Map.
 */
package app.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class MapType<K, V>(keyWrapped: Class<K>, valWrapped: Class<V>) : ParameterizedType {
  private val keyType: Class<*> = keyWrapped
  private val valueType: Class<*> = valWrapped

  override fun getActualTypeArguments(): Array<Type> = arrayOf(keyType, valueType)

  override fun getRawType(): Class<*> = MutableMap::class.java

  override fun getOwnerType(): Type? = null
}
