/*
 * Reads and parses a JSON document asynchronously; callers reach the value only through map.
 */
package app.util

import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.Scanner
import java.util.concurrent.CompletableFuture

class JsonFuture<T> {
  private val future: CompletableFuture<T>

  /**
   * The file opens here, so a missing path throws at construction, not in the future.
   */
  constructor(path: String, classOfT: Class<T>) : this(FileInputStream(File(path)), classOfT)

  constructor(inputStream: InputStream, classOfT: Class<T>) {
    future = CompletableFuture.supplyAsync {
      // The \A delimiter makes next() return the entire input.
      val json = Scanner(inputStream).use { it.useDelimiter("\\A").next() }
      Gson().fromJson<T>(json, classOfT)
    }
  }

  fun <U> map(fn: (T) -> U): CompletableFuture<U> = future.thenApply(fn)
}
