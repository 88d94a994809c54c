/*
 * Checks the JSON helpers on one sample DIDComm message. getString follows a path of keys, and
 * getJsonArray and getJsonObject return parsed parts. A JSON null, a missing key, malformed text
 * and null input each give null. The String extensions parse lists and maps into the given types.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class JsonUtilsTest {
  private val message = """{"@type":"https://didcomm.org/trust_ping/1.0/ping","@id":"p1",
    "~thread":{"thid":"t1","sender_order":0},"response_requested":true,"comment":null,
    "keys":["k1","k2"]}"""

  @Test
  fun nestedFieldsOfAMessageAreRead() {
    assertEquals("t1", getString(message, "~thread", "thid"))
    assertEquals("https://didcomm.org/trust_ping/1.0/ping", getString(message, "@type"))
    assertEquals(2, getJsonArray(message, "keys")?.size())
    // A number read through asString comes back as its text, "0".
    assertEquals("0", getJsonObject(message, "~thread")?.get("sender_order")?.asString)
  }

  @Test
  fun missingNullAndMalformedGiveNull() {
    assertNull(getString(message, "comment"))
    assertNull(getString(message, "~thread", "pthid"))
    assertNull(getString("{not json", "@type"))
    assertNull(getString(null, "@type"))
  }

  @Test
  fun listsAndMapsParse() {
    assertEquals(listOf("a", "b"), """["a","b"]""".getList(String::class.java))
    // Int's javaObjectType is the boxed Integer, so the map values are parsed as Integer and
    // compare equal to 1.
    assertEquals(mapOf("a" to 1), """{"a":1}""".getMap(String::class.java, Int::class.javaObjectType))
  }
}
