/*
 * OCR result that pairs a code with the extracted document data.
 */
package com.weldano.initial.common.model

import com.weldano.initial.feature.domain.entity.DocumentData

class OcrResponse(
  val code: String,
  val data: DocumentData
) : ChannelResponse() {
}
