package com.weldano.initial.common.model

// OCR 결과를 담아 반환하는 응답
class DocumentMethodChannelResponse(
  val result: Boolean,
  val response: OcrResponse
) : ChannelResponse()
