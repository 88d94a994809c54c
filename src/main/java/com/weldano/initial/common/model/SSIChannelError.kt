/*
 * Error reply holding an error code, an optional message and a detail string.
 */
package com.weldano.initial.common.model

class SSIChannelError(
  val errorCode: String,
  val error: String?,
  val errorDetail: String
) : ChannelResponse() {

}
