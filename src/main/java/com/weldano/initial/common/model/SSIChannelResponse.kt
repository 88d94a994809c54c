/*
 * Typed success or failure reply whose JSON output renames the credValues field.
 */
package com.weldano.initial.common.model

import com.google.gson.GsonBuilder

class SSIChannelResponse<T : Any>(
  val result: Boolean,
  val response: T
) : ChannelResponse() {

  /**
   * The naming strategy applies to every serialized field, including nested ones, so any field
   * named credValues is written as credentialValues.
   */
  override fun toJSonString(): String {
    // credValues 필드는 credentialValues 이름으로 직렬화
    return GsonBuilder().setFieldNamingStrategy { m ->
      if (m.name == "credValues") "credentialValues" else m.name
    }.create().toJson(this).toString()
  }
}
