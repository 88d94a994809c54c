/*
 * Generic method reply holding a success flag and a response value.
 */
package com.weldano.initial.common.model

class MethodChannelResponse<T>(
  val result: Boolean,
  val response: T)
: ChannelResponse() {
}
