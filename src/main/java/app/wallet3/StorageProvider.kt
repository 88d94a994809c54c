/*
 * A function object that returns SsiSdk's libIndy credential service whenever invoked.
 */
package app.wallet3

import app.credential.SsiSdk
import app.indy.credential.CredentialService

class StorageProvider : () -> CredentialService {
    override fun invoke(): CredentialService {
        return SsiSdk.libIndy.credentialService()
    }
}
