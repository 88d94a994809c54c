/*
 * Captures the List<SelectedCredential?> generic type so Gson can deserialize it.
 */
package agent.session

import com.google.gson.reflect.TypeToken
import com.skt.ssi.api.SelectedCredential

class CredentialListToken: TypeToken<List<SelectedCredential?>>()
