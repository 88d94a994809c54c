// Starts all the server stand-ins of this package (cloud agency, tails-file server, auth server, peer agent) on the
// 127.0.0.1 ports that the app's settings name (src/main/assets/prod/ssi-properties.json: agency.url,
// revocation.tailsLocation, auth.authEndpoint; challenges last auth.challengeExpiration ms); the peer agent, which the app learns of from invitations and auth
// acks, listens on peerPort.
package server

import com.google.gson.JsonParser
import java.io.File
import java.net.URL

class Servers(settings: File, tailsDir: File, peerPort: Int = 8050) {
    private val conf = JsonParser.parseString(settings.readText()).asJsonObject
    private fun port(block: String, key: String) = URL(conf[block].asJsonObject[key].asString).port

    private val peerWallet = ServerWallet("peer")
    val agency = Agency().start(port("agency", "url"))
    val tails = TailsServer(tailsDir).start(port("revocation", "tailsLocation"))
    val peer = PeerAgent(peerWallet).start(peerPort)
    val auth = AuthServer(peerWallet, peer.endpoint, expiration = conf["auth"].asJsonObject["challengeExpiration"].asLong)
        .start(port("auth", "authEndpoint"))

    init {
        check(agency.verkey == conf["agency"].asJsonObject["verkey"].asString) { "agency.verkey is not the agency's" }
    }

    fun stop() {
        auth.stop()
        peer.stop()
        tails.stop()
        agency.stop()
        peerWallet.close()
    }
}
