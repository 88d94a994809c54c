package com.weldano.initial.common.model

import com.google.gson.GsonBuilder
import com.skt.ssi.api.MatchedCredentials

// 저장된 Credential 중 요청된 정보와 부합한 Credential이 있는 지에 대한 정보
class PresentationProcess(val matchedCreds: List<MatchedCredentials>
                         ,val notMatchedCreds: List<MatchedCredentials>
) {
  /**
   * Default Gson settings; both lists are written as given, even when empty.
   */
  fun toJSonString(): String {
    return GsonBuilder().create().toJson(this).toString()
  }
}
