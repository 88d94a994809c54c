/*
 * Ignores the Unit result of the save stage and returns the credential captured at construction as
 * the handler's message.
 */
package app.credential

import com.skt.ssi.protocols.issue_credential.v1_0.CredentialExchangeV10Message
import java.util.function.Function

class ReturnCredentialFunction(private val credential: CredentialExchangeV10Message.Credential) :
    Function<Unit, CredentialExchangeV10Message.Credential> {
    override fun apply(unused: Unit): CredentialExchangeV10Message.Credential {
        return credential
    }
}
