/*
 * Ignores the Void input and returns the wrapped list itself, not a copy.
 */
package talvovia.credential

import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Function

class ListSupplier(private val list: CopyOnWriteArrayList<*>) :
  Function<Void?, CopyOnWriteArrayList<*>> {
  override fun apply(identity: Void?) = list
}
