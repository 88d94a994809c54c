/*
 * Event payload pairing a method name with a value of any non-null type.
 */
package com.weldano.initial.common.model

class EventChannelResponse<T : Any>(
  var methodName: String,
  var values: T
) : ChannelResponse() {
}
