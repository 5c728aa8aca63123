package app.device

import android.util.Log
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tries a request again when it fails without any response (timeout, dropped connection), at
 * most [maxRetries] more times, waiting 500 ms longer before each new try. A response, whatever
 * its status, is returned as it is; a cancelled call is not retried. The shared client turns
 * OkHttp's own silent retry off, so this is the only retry.
 */
class RequestInterceptor(
    private val maxRetries: Int = 2,
    private val tag: String = "HttpRetry",
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                if (attempt >= maxRetries || chain.call().isCanceled()) throw e
                attempt++
                val wait = attempt * 500L
                Log.w(tag, "${chain.request().url.encodedPath} falhou (${e.message}), tentando de novo em ${wait}ms")
                try {
                    Thread.sleep(wait)
                } catch (interrupted: InterruptedException) {
                    Thread.currentThread().interrupt()
                    throw e
                }
            }
        }
    }
}
