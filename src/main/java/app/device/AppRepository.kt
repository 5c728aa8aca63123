package app.device

import android.content.Context
import android.util.Log
import com.torverex.network.AppAccountResponse
import com.torverex.network.DemoRequest
import com.torverex.network.RechargeRequest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.Gson
import retrofit2.HttpException

class AppRepository {

    /**
     * Pede o demo do aparelho. A assinatura cobre deviceId|demo.
     */
    suspend fun requestDemo(context: Context): Result<AppAccountResponse> =
        runAccountRequest(context) { api, deviceId ->
            val assinatura = hmacSha256(deviceId + "|demo")
            val info = DeviceInfoProvider.getInfo()
            api.requestDemo(
                request = DemoRequest(
                    deviceId = deviceId,
                    sig = assinatura,
                    mac = info.mac,
                    wv = info.widevineId,
                    model = info.model,
                    brand = info.brand,
                    os = info.os,
                    appVer = info.appVersion,
                ),
            )
        }

    /**
     * Pede a recarga com o codigo digitado pelo usuario. [password], se informado,
     * vai sem espacos e em minusculas; vazio conta como ausente.
     */
    suspend fun requestRecharge(
        context: Context,
        code: String,
        password: String? = null,
    ): Result<AppAccountResponse> {
        // Normalized once and used for both the signature and the codigo field, so the two always
        // match; " ab12 " becomes "AB12".
        val condigo = code.trim().uppercase()
        return runAccountRequest(context) { api, deviceId ->
            // Assinatura sempre sobre deviceId|codigoDigitado.
            val assinatura = hmacSha256(deviceId + "|" + condigo)
            // "  Abc " becomes "abc"; an all-blank password becomes null, the same as not giving
            // one.
            val senha = password?.trim()?.lowercase()?.ifEmpty { null }
            api.recharge(
                request = RechargeRequest(
                    deviceId = deviceId,
                    code = condigo,
                    sig = assinatura,
                    username = senha,
                    mac = DeviceInfoProvider.getInfo().mac,
                    wv = DeviceInfoProvider.getInfo().widevineId,
                    model = DeviceInfoProvider.getInfo().model,
                    brand = DeviceInfoProvider.getInfo().brand,
                    os = DeviceInfoProvider.getInfo().os,
                    appVer = DeviceInfoProvider.getInfo().appVersion,
                ),
            )
        }
    }

    /**
     * Executa a chamada de conta em IO. Se ela falhar com um erro HTTP cujo corpo
     * seja uma AppAccountResponse em JSON, devolve essa resposta. Falhas restantes
     * vao para o log e voltam no Result.
     */
    private suspend fun runAccountRequest(
        context: Context,
        builder: suspend (AccountApi, String) -> AppAccountResponse,
    ): Result<AppAccountResponse> = withContext(Dispatchers.IO) {
        runCatching {
            // Read inside runCatching, so a failure to get the device id also ends up in the
            // Result.
            val deviceId = DeviceIdProvider.getDeviceId(context)
            builder(AccountApi.create(), deviceId)
        }.recoverCatching { error ->
            val httpError = error as? HttpException ?: throw error
            val errorBody = httpError.response()?.errorBody()?.string() ?: throw error
            // A body that parses turns the failure into a success with that response; one that
            // doesn't keeps the original error.
            runCatching { Gson().fromJson(errorBody, AppAccountResponse::class.java) }.getOrNull()
                ?: throw error
        }.onFailure { error ->
            Log.w(TAG, "chamada de conta falhou", error)
        }
    }

    /**
     * HMAC-SHA256 em hex minusculo: chave fixa do app (UTF-8), mensagem = payload (UTF-8).
     */
    private fun hmacSha256(payload: String): String {
        // A new Mac is created on each call because a Mac instance holds state and is not
        // thread-safe.
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec("YOUR_HMAC_KEY".toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val digest = mac.doFinal(payload.toByteArray(Charsets.UTF_8))
        // %02x on a Byte formats its unsigned value, so -1 becomes "ff". The 32-byte digest
        // becomes 64 hex characters.
        return digest.joinToString(separator = "") { byte -> "%02x".format(byte) }
    }

    companion object {
        private const val TAG = "AppAccountRepository"
    }
}
