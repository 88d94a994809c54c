/*
 * Runs a JDK HTTP server on a free local port and checks ModelDownloader against it. A served path
 * is written to the target file, and the download emits that file. An unserved path emits an
 * IOException as its success value, not as an error.
 */
package app.device

import android.app.Application
import com.sun.net.httpserver.HttpServer
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModelDownloaderTest {
    @Test
    fun tailsFileIsWrittenAndAMissingOneGivesItsError() {
        // Port 0 picks any free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Only /tails/abc has a handler, answering 200 with the 5 bytes of "tails"; other paths
        // get the server's 404.
        server.createContext("/tails/abc") { it.sendResponseHeaders(200, 5); it.responseBody.use { out -> out.write("tails".toByteArray()) } }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}/tails"
            val target = File(RuntimeEnvironment.getApplication().cacheDir, "abc")
            assertEquals(target, Single.wrap(ModelDownloader("$base/abc", target.path).download()).blockingGet())
            assertEquals("tails", target.readText())

            val missing = Single.wrap(ModelDownloader("$base/none", File(target.parent, "none").path).download()).blockingGet()
            assertTrue(missing is IOException)
        } finally {
            // Stopped with no delay even when an assertion fails.
            server.stop(0)
        }
    }
}
