/*
 * Response carrying an intent's data string and target package name, serialized through
 * ChannelResponse.
 */
package com.weldano.initial.common.model

class AndroidIntentResponse (
  val data: String?,
  val packageName: String?
) : ChannelResponse() {
}
