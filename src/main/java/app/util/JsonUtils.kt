/*
 * Reads JSON values by path: every field but the last names a nested object, and the last names
 * the value read from it.
 */
package app.util

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

fun parseObject(s: String?, vararg fields: String): JsonObject? {
  try {
    if (s != null) {
      // Null text, malformed JSON, a missing step, or a root or step that isn't an object
      // (asJsonObject throws the caught IllegalStateException) all give null; e.g. {"a":{"b":1}}
      // with a, b returns {"b":1}.
      var asJsonObject: JsonObject? = JsonParser().parse(s)?.asJsonObject
      asJsonObject?.let {
        var current = it
        fields.dropLast(1).forEach { field ->
          current = current[field]?.asJsonObject ?: return null
        }
        return current
      }
    }
  } catch (e: IllegalStateException) {
    Log.debugFormatted("JsonUtils", e)
  } catch (e: JsonSyntaxException) {
    Log.debugFormatted("JsonUtils", e)
  }
  return null
}

fun getElement(s: String?, vararg fields: String): JsonElement? {
  // A JSON null value is reported as Kotlin null, like a missing key.
  val jsonElement = parseObject(s, *fields)?.get(fields.last())
  return jsonElement
          ?.let {
            if (it.isJsonNull) null else it
          }
}

fun getString(s: String?, vararg fields: String): String? {
  return getElement(s, *fields)?.asString
}

@JvmName("getStringOf")
fun String?.getString(vararg fields: String): String? = getString(this, *fields)

fun getJsonObject(s: String?, vararg fields: String): JsonObject? {
  return getElement(s, *fields)?.asJsonObject
}

fun getJsonArray(s: String?, vararg fields: String): JsonArray? {
  return getElement(s, *fields)?.asJsonArray
}

/**
 * The explicit generic type makes Gson build clazz instances rather than default maps.
 */
fun <T> String.getList(clazz: Class<T>): MutableList<T> =
        Gson().fromJson(this, ListType(clazz))

fun <K, V> String.getMap(keyClass: Class<K>, valClass: Class<V>): MutableMap<K, V> =
        Gson().fromJson(this, MapType(keyClass, valClass))
