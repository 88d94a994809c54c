/*
 * Ordered least to most verbose; Log compares declaration order, not code.
 */
package app.util

enum class LogLevel (private val code: Int) {
  ERROR(0),
  WARN(1),
  INFO(2),
  DEBUG(3),
  TRACE(4)
}
