/*
 * Sends signed device bind, unbind and presence requests on the IO dispatcher and returns each
 * outcome as a Result. Every request carries an HMAC-SHA256 hex signature of "user|token" from
 * hmacSha256Hex. Bind and unbind run through runAuthenticated, which reads the device ID, creates
 * a DeviceApi and passes both to a request block. sendPresenceBeat follows the same pattern with
 * PresenceApi and PresenceResponse. In both paths, an HttpException whose error body parses into
 * the response type becomes a success, and any other failure is logged and returned as a failure.
 */
package app.device

import android.content.Context
import android.util.Log
import com.torverex.network.DeviceBindRequest
import com.torverex.network.DeviceResponse
import com.torverex.network.DeviceUnbindRequest
import com.torverex.network.PresenceBeatRequest
import com.torverex.network.PresenceResponse
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.Gson
import retrofit2.HttpException

class DeviceRepository {
    /**
     * The block gets the device ID from DeviceIdProvider as its token. Failures from reading the
     * ID, creating the API or the call itself all end up in the returned Result instead of being
     * thrown.
     */
    private suspend fun runAuthenticated(
        context: Context,
        block: suspend (DeviceApi, deviceToken: String) -> DeviceResponse
    ): Result<DeviceResponse> = withContext(Dispatchers.IO) {
        runCatching {
            val token = DeviceIdProvider.getDeviceId(context)
            block(DeviceApi.create(), token)
        }.recoverCatching { throwable ->
            // An HTTP error may still carry a DeviceResponse in its error body
            val httpError = throwable as? HttpException ?: throw throwable
            // string() reads the error body. A missing response or body rethrows the original HTTP
            // exception.
            val body = httpError.response()?.errorBody()?.string() ?: throw throwable
            // Unparseable JSON, or a parse that yields null, rethrows the original exception, so
            // only a usable body turns an HTTP error into a success.
            runCatching { Gson().fromJson(body, DeviceResponse::class.java) }.getOrNull() ?: throw throwable
        }.onFailure { throwable ->
            Log.w("DeviceRepository", "chamada de device falhou", throwable)
        }
    }

    /**
     * The key is built from a constant string in UTF-8.
     */
    private fun hmacSha256Hex(message: String): String {
        val key = SecretKeySpec("HMAC_SECRET_PLACEHOLDER".toByteArray(Charsets.UTF_8), "HmacSHA256")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(key)
        val bytes = mac.doFinal(message.toByteArray(Charsets.UTF_8))
        // Each byte is rendered as two lowercase hex digits, so the 32-byte HMAC-SHA256 output
        // becomes 64 characters. For example, byte -1 becomes "ff".
        return bytes.joinToString("") { "%02x".format(it) }
    }

    suspend fun bindDeviceWithAuth(
        context: Context,
        userId: String
    ): Result<DeviceResponse> = runAuthenticated(context) { api, deviceToken ->
        val signature = hmacSha256Hex("$userId|$deviceToken")
        val deviceInfo = DeviceInfoProvider.getInfo().describe()
        // This is null when no auth response is stored, and the request is still sent.
        val ownerUserId = SessionStore.getAuthResponse()?.user?.userId
        api.checkDevice(
            request = DeviceBindRequest(
                userId,
                deviceToken,
                signature,
                deviceInfo,
                ownerUserId
            )
        )
    }

    suspend fun bindDevice(context: Context, userId: String): Result<DeviceResponse> =
        runAuthenticated(context) { api, deviceToken ->
        val signature = hmacSha256Hex("$userId|$deviceToken")
        api.bindDevice(
            request = DeviceBindRequest(
                userId,
                deviceToken,
                signature
            )
        )
    }

    suspend fun unbindDevice(
        context: Context,
        userId: String,
        currentDeviceToken: String
    ): Result<DeviceResponse> = runAuthenticated(context) { api, _ ->
        val signature = hmacSha256Hex("$userId|$currentDeviceToken")
        api.unbindDevice(
            request = DeviceUnbindRequest(
                username = userId,
                did = currentDeviceToken,
                sig = signature
            )
        )
    }

    suspend fun sendPresenceBeat(
        context: Context,
        username: String,
        currentScreen: String,
        sourceUrl: String?,
        appVersion: String,
        challengeAckKey: Boolean = false
    ): Result<PresenceResponse> = withContext(Dispatchers.IO) {
        runCatching {
            val token = DeviceIdProvider.getDeviceId(context)
            val api = PresenceApi.create()
            val signature = hmacSha256Hex("$username|$token")
            // A blank sourceUrl is sent as null. A false challengeAckKey is also sent as null, so
            // only true is ever transmitted.
            api.beat(
                request = PresenceBeatRequest(
                    username,
                    token,
                    signature,
                    currentScreen,
                    sourceUrl?.takeIf { it.isNotBlank() },
                    appVersion,
                    ConfigVerifier.describeState(),
                    challengeAckKey.takeIf { it }
                )
            )
        }.recoverCatching { throwable ->
            // An HTTP error may still carry a PresenceResponse in its error body
            val httpError = throwable as? HttpException ?: throw throwable
            val body = httpError.response()?.errorBody()?.string() ?: throw throwable
            runCatching { Gson().fromJson(body, PresenceResponse::class.java) }.getOrNull() ?: throw throwable
        }.onFailure { throwable ->
            Log.w("DeviceRepository", "beat de presença falhou", throwable)
        }
    }
}
