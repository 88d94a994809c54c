package app.util

import q.f.b_2
import q.f.c_2

object Log {
  private val logger: b_2 = c_2.i("ssi")

  /**
   * Shared by every caller; the INFO default suppresses DEBUG and TRACE output.
   */
  var level = LogLevel.INFO

  @JvmStatic fun debug(msg: String) {
    // A message is written when its level is at or below the current level.
    if (level >= LogLevel.DEBUG)
      logger.b(msg)
  }

  @JvmStatic fun debugTagged(tag:String, msg: String) {
    if (level >= LogLevel.DEBUG)
      logger.b("[$tag] $msg")
  }

  /**
   * The tag is prefixed to the format string; the arguments are passed through for substitution.
   */
  @JvmStatic fun debugFormattedTagged(tag:String, format: String, vararg arguments: Any?) {
    if (level >= LogLevel.DEBUG)
      logger.d("[$tag] $format", *arguments)
  }

  @JvmStatic fun debugFormatted(format: String, vararg arguments: Any?) {
    if (level >= LogLevel.DEBUG)
      logger.d(format, *arguments)
  }

  @JvmStatic fun error(msg: String) {
    // ERROR is the lowest level, so this check always passes and errors are never suppressed.
    if (level >= LogLevel.ERROR)
      logger.a(msg)
  }

  @JvmStatic fun errorTagged(tag:String, msg: String) {
    if (level >= LogLevel.ERROR)
      logger.a("[$tag] $msg")
  }

  @JvmStatic fun errorFormattedTagged(tag:String, format: String, vararg arguments: Any?) {
    if (level >= LogLevel.ERROR)
      logger.c("[$tag] $format", *arguments)
  }

  @JvmStatic fun info(msg: String) {
    if (level >= LogLevel.INFO)
      logger.e(msg)
  }

  @JvmStatic fun infoTagged(tag:String, msg: String) {
    if (level >= LogLevel.INFO)
      logger.e("[$tag] $msg")
  }

  @JvmStatic fun infoFormattedTagged(tag:String, format: String, vararg arguments: Any?) {
    if (level >= LogLevel.INFO)
      logger.i("[$tag] $format", *arguments)
  }

  @JvmStatic fun traceTagged(tag:String, msg: String) {
    // TRACE is the most verbose level, so these calls only write when level is TRACE.
    if (level >= LogLevel.TRACE)
      logger.h("[$tag] $msg")
  }

  @JvmStatic fun traceFormattedTagged(tag:String, format: String, vararg arguments: Any?) {
    if (level >= LogLevel.TRACE)
      logger.g("[$tag] $format", *arguments)
  }

  @JvmStatic fun warn(msg: String) {
    if (level >= LogLevel.WARN)
      logger.f(msg)
  }

  @JvmStatic fun warnTagged(tag:String, msg: String) {
    if (level >= LogLevel.WARN)
      logger.f("[$tag] $msg")
  }
}
