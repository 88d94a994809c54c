/*
 * Hands Gson the List<T> type that a Class alone cannot carry; the raw type is java.util.List and
 * there is no owner.
 */
package app.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ListType<T>(wrapped: Class<T>) : ParameterizedType {
  private val elementType: Class<*>

  override fun getActualTypeArguments(): Array<Type> {
    return arrayOf(elementType)
  }

  override fun getRawType(): Class<*> {
    return MutableList::class.java
  }

  override fun getOwnerType(): Type? = null

  init {
    this.elementType = wrapped
  }
}
