/*
 * Fetches one file with Retrofit and streams it to disk. download() builds a service rooted at the
 * url's host and returns a single that runs the request, passes the response to DidResultMapper
 * and logs around it. writeResponseToFile turns a response into the written File, and the
 * companion exposes the private steps and the log lines as static methods.
 */
package app.device

import android.util.Log
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import java.io.File
import java.io.IOException
import java.io.Serializable

/**
 * Downloads the file at url (a revocation registry's tails file) to filePath. The single gives the
 * written File; a failed download is logged and given as its Throwable instead.
 */
class ModelDownloader(private val url: String, private val filePath: String) {

    private interface DownloadApi {
        @Streaming
        @GET
        fun download(@Url url: String): Call<ResponseBody>
    }

    @Suppress("UNCHECKED_CAST")
    fun download(): SingleSource<out Serializable> {
        // Retrofit needs a base url; resolving "/" keeps the scheme and host, and the full @Url
        // argument overrides it on each call. An unparsable url throws here, not inside the
        // single.
        val api = Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/")!!).build().create(DownloadApi::class.java)
        // execute() blocks and runs only on subscribe; because of onErrorReturn, a failure reaches
        // subscribers as a success value, not as onError.
        val download = Single.fromCallable { api.download(url).execute() }
            .flatMap(DidResultMapper(this) as Function<Response<ResponseBody>, SingleSource<Serializable>>)
            .doOnSubscribe { DidLogger.INSTANCE.accept(it) }
            .doFinally(DidCompletionRunnable.INSTANCE)
            .onErrorReturn { DidErrorMapper.INSTANCE.apply(it) as Serializable }
        return Single.just(url).flatMap { download }
    }

    @Suppress("UNCHECKED_CAST")
    private fun createDownloadObservable(response: Response<ResponseBody>): SingleSource<File> {
        return Single.create(RequestSubscriber(this, response) as SingleOnSubscribe<File>)
    }

    private fun writeResponseToFile(response: Response<ResponseBody>, emitter: SingleEmitter<File>) {
        val body = response.body()
        // A non-2xx status or a missing body fails the emitter and writes nothing.
        if (!response.isSuccessful || body == null) {
            emitter.onError(IOException("download failed: $url"))
            return
        }
        val file = File(filePath)
        // Overwrites filePath; use closes both streams even if the copy throws.
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        emitter.onSuccess(file)
    }

    companion object {
        private const val TAG = "ModelDownloader"

        @JvmStatic
        fun createDownloadObservableBridge(downloader: ModelDownloader, response: Response<ResponseBody>): SingleSource<File> =
            downloader.createDownloadObservable(response)

        @JvmStatic
        fun writeResponseToFileBridge(downloader: ModelDownloader, response: Response<ResponseBody>, emitter: SingleEmitter<File>) =
            downloader.writeResponseToFile(response, emitter)

        @JvmStatic
        fun logSubscribedBridge(disposable: Disposable) {
            Log.d(TAG, "download subscribed")
        }

        @JvmStatic
        fun logCompletedBridge() {
            Log.d(TAG, "download completed")
        }

        @JvmStatic
        fun ignoreErrorBridge(error: Throwable): Throwable {
            Log.e(TAG, "download failed", error)
            return error
        }
    }
}
