/*
 * Returns the first constructor that reflection lists for an Action subclass; first() throws if
 * there are none.
 */
package com.weldano.initial.channel

import com.weldano.initial.common.Action
import kotlin.reflect.KClass
import kotlin.reflect.KFunction

fun KClass<out Action>.constructorList(): KFunction<Action> {
  return constructors.first()
}
