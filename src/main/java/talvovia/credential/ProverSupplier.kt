/*
 * Fetches the credential service from the SDK's LibIndy instance on each invocation.
 */
package talvovia.credential

import app.credential.SsiSdk
import com.example.wallet.indy.sdk.credential.CredentialService

object ProverSupplier : () -> CredentialService {
  override fun invoke() = SsiSdk.getLibIndy().getCredentialService()
}
