package com.weldano.initial.common.model

/**
 * T is non-null, so response always appears in the serialized JSON.
 */
class MethodChannelResponse<T : Any>(
  val result: Boolean,
  val response: T)
: ChannelResponse() {
}
