// Stand-in for the tails-file server of revocation registries (revocation.tailsLocation in ssi-properties.json,
// http://127.0.0.1:8030/tails): GET .../<name> gives the file <name> of its directory, 404 when there is none.
package server

import java.io.File

class TailsServer(private val dir: File) {
    private var http: com.sun.net.httpserver.HttpServer? = null

    val port get() = http!!.address.port

    fun start(port: Int = 8030): TailsServer {
        http = ServerWallet.serve(port) { ex ->
            val file = File(dir, ex.requestURI.path.substringAfterLast('/'))
            if (ex.requestMethod == "GET" && file.isFile && file.parentFile == dir) {
                ServerWallet.reply(ex, 200, file.readBytes(), "application/octet-stream")
            } else {
                ServerWallet.reply(ex, 404, null, "text/plain")
            }
        }
        return this
    }

    fun stop() {
        http?.stop(0)
    }
}
