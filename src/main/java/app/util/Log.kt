/*
 * Forwards messages to one SLF4J logger named ssi, but only when the shared level is at least as
 * verbose as the message's; tagged variants prefix "[tag] " and formatted ones pass arguments to
 * SLF4J's {} placeholders.
 */
package app.util

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Log {
  private val logger: Logger = LoggerFactory.getLogger("ssi")

  /**
   * Shared by every caller and compared by declaration order: at the default INFO, info, warn and
   * error pass while debug and trace are dropped; the SLF4J backend may still filter what passes.
   */
  var level = LogLevel.INFO

  @JvmStatic fun debug(msg: String) {
    if (level >= LogLevel.DEBUG)
      logger.debug(msg)
  }

  @JvmStatic fun debugTagged(tag:String, msg: String) {
    if (level >= LogLevel.DEBUG)
      logger.debug("[$tag] $msg")
  }

  @JvmStatic fun debugFormattedTagged(tag:String, format: String, vararg arguments: Any?) {
    if (level >= LogLevel.DEBUG)
      logger.debug("[$tag] $format", *arguments)
  }

  /**
   * SLF4J logs a trailing Throwable argument as an exception with its stack trace, so a call such
   * as debugFormatted("JsonUtils", e) prints the text and the trace.
   */
  @JvmStatic fun debugFormatted(format: String, vararg arguments: Any?) {
    if (level >= LogLevel.DEBUG)
      logger.debug(format, *arguments)
  }

  @JvmStatic fun error(msg: String) {
    if (level >= LogLevel.ERROR)
      logger.error(msg)
  }

  @JvmStatic fun errorTagged(tag:String, msg: String) {
    if (level >= LogLevel.ERROR)
      logger.error("[$tag] $msg")
  }

  @JvmStatic fun errorFormattedTagged(tag:String, format: String, vararg arguments: Any?) {
    if (level >= LogLevel.ERROR)
      logger.error("[$tag] $format", *arguments)
  }

  @JvmStatic fun info(msg: String) {
    if (level >= LogLevel.INFO)
      logger.info(msg)
  }

  @JvmStatic fun infoTagged(tag:String, msg: String) {
    if (level >= LogLevel.INFO)
      logger.info("[$tag] $msg")
  }

  @JvmStatic fun infoFormattedTagged(tag:String, format: String, vararg arguments: Any?) {
    if (level >= LogLevel.INFO)
      logger.info("[$tag] $format", *arguments)
  }

  @JvmStatic fun traceTagged(tag:String, msg: String) {
    if (level >= LogLevel.TRACE)
      logger.trace("[$tag] $msg")
  }

  @JvmStatic fun traceFormattedTagged(tag:String, format: String, vararg arguments: Any?) {
    if (level >= LogLevel.TRACE)
      logger.trace("[$tag] $format", *arguments)
  }

  @JvmStatic fun warn(msg: String) {
    if (level >= LogLevel.WARN)
      logger.warn(msg)
  }

  @JvmStatic fun warnTagged(tag:String, msg: String) {
    if (level >= LogLevel.WARN)
      logger.warn("[$tag] $msg")
  }
}
