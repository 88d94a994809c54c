/*
 * Turns a Throwable into a small JSON error object with a numeric code and the exception message.
 * The code comes from matching the exception type to an ErrorCode2 entry unless the caller passes
 * one. toJson builds the text from those two stored fields.
 */
package agent.session

import com.skt.ssi.exceptions.BlobStorageNotInitializedException
import com.skt.ssi.exceptions.PoolNotInitializedException
import com.skt.ssi.exceptions.SdkNotInitializedException
import com.skt.ssi.exceptions.WalletNotInitializedException
import com.weldano.initial.common.AuthConnectionError
import com.weldano.initial.common.CredentialError
import com.weldano.initial.common.PresentationError
import com.weldano.initial.common.StorageInitializedException
import com.weldano.initial.common.SystemConfigFileNotFoundException
import org.json.JSONObject
import f.j.a.errorcodes.ErrorCode2

class ErrorMapper(exception: Throwable, errorCode: Int? = null) {
   /**
    * The first matching branch wins, and any type not listed falls back to SdkNotInitialized.
    */
   private val errorCode:ErrorCode2 = when(exception){
       is SdkNotInitializedException -> ErrorCode2.SdkNotInitialized
       is SystemConfigFileNotFoundException -> ErrorCode2.SdkNotInitialized
       is StorageInitializedException -> ErrorCode2.SdkNotInitialized
       is WalletNotInitializedException -> ErrorCode2.WalletNotInitialized
       is PoolNotInitializedException -> ErrorCode2.PoolNotInitialized
       is BlobStorageNotInitializedException -> ErrorCode2.BlobStorageNotInitialized
       is AuthConnectionError -> ErrorCode2.ConnectionInternalError
       is CredentialError -> ErrorCode2.CredentialNotFound
       is PresentationError -> ErrorCode2.VerifyError
       else -> ErrorCode2.SdkNotInitialized
   }

    /**
     * A non-null errorCode argument overrides the mapped code, e.g. 42 gives {"code" : 42 , ...}
     * whatever the exception is.
     */
    private val code: Int = errorCode ?: this.errorCode.code
    /**
     * A null message becomes the string "null" through toString before it is quoted.
     */
    private val message: String? = exception.message

    fun toJson():String{
       // the message is quoted and escaped so that it can't break the JSON
       val json="{ \"code\" : $code , \"message\" : ${JSONObject.quote(message.toString())}}"
        return json
    }



}
