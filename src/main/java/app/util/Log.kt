package app.util

import q.f.b_2
import q.f.c_2

object Log {
  private val logger: b_2 = c_2.i("ssi")

  /**
   * Shared by every caller; the INFO default suppresses DEBUG and TRACE output.
   */
  var level = LogLevel.INFO

  fun debug(msg: String) {
    // A message is written when its level is at or below the current level.
    if (level >= LogLevel.DEBUG)
      logger.b(msg)
  }

  fun debugTagged(tag:String, msg: String) {
    if (level >= LogLevel.DEBUG)
      logger.b("[$tag] $msg")
  }

  /**
   * The tag is prefixed to the format string; the arguments are passed through for substitution.
   */
  fun debugFormattedTagged(tag:String, format: String, vararg arguments: Any?) {
    if (level >= LogLevel.DEBUG)
      logger.d("[$tag] $format", *arguments)
  }

  fun debugFormatted(format: String, vararg arguments: Any?) {
    if (level >= LogLevel.DEBUG)
      logger.d(format, *arguments)
  }

  fun error(msg: String) {
    // ERROR is the lowest level, so this check always passes and errors are never suppressed.
    if (level >= LogLevel.ERROR)
      logger.a(msg)
  }

  fun errorTagged(tag:String, msg: String) {
    if (level >= LogLevel.ERROR)
      logger.a("[$tag] $msg")
  }

  fun errorFormattedTagged(tag:String, format: String, vararg arguments: Any?) {
    if (level >= LogLevel.ERROR)
      logger.c("[$tag] $format", *arguments)
  }

  fun info(msg: String) {
    if (level >= LogLevel.INFO)
      logger.e(msg)
  }

  fun infoTagged(tag:String, msg: String) {
    if (level >= LogLevel.INFO)
      logger.e("[$tag] $msg")
  }

  fun infoFormattedTagged(tag:String, format: String, vararg arguments: Any?) {
    if (level >= LogLevel.INFO)
      logger.i("[$tag] $format", *arguments)
  }

  fun traceTagged(tag:String, msg: String) {
    // TRACE is the most verbose level, so these calls only write when level is TRACE.
    if (level >= LogLevel.TRACE)
      logger.h("[$tag] $msg")
  }

  fun traceFormattedTagged(tag:String, format: String, vararg arguments: Any?) {
    if (level >= LogLevel.TRACE)
      logger.g("[$tag] $format", *arguments)
  }

  fun warn(msg: String) {
    if (level >= LogLevel.WARN)
      logger.f(msg)
  }

  fun warnTagged(tag:String, msg: String) {
    if (level >= LogLevel.WARN)
      logger.f("[$tag] $msg")
  }
}
