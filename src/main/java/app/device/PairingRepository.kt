package app.device

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.torverex.network.PairClaimRequest
import com.torverex.network.PairClaimResponse
import com.torverex.network.PairStartRequest
import com.torverex.network.PairStartResponse
import com.torverex.network.PairStatusRequest
import com.torverex.network.PairStatusResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PairingRepository {
    // Um novo cliente Retrofit é montado a cada chamada.
    private val service: PairApi
        get() = Retrofit.Builder()
            .baseUrl(StringDecoder.baseUrl)
            .client(HttpClientProvider.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PairApi::class.java)

    /**
     * Se a chamada falhou com erro HTTP, tenta ler o corpo de erro como resposta.
     * Se não houver corpo ou ele não puder ser lido, mantém a exceção original.
     */
    private fun <T> parseErrorBody(result: Result<T>, responseType: Class<T>): Result<T> {
        // A successful result is returned unchanged, so only failures cost a parse.
        val failure = result.exceptionOrNull() ?: return result
        return runCatching {
            // Non-HTTP failures and HTTP errors without a body rethrow the original exception, so
            // the caller still gets that failure.
            val body = (failure as? HttpException)?.response()?.errorBody()?.string()
                ?: throw failure
            // An empty body, or one that isn't JSON (an HTML error page), keeps the original exception.
            // A parsed error body turns the failure into a success, so callers must inspect the
            // response fields.
            runCatching { Gson().fromJson(body, responseType) }.getOrNull() ?: throw failure
        }
    }

    suspend fun claimPair(
        code: String?,
        pairToken: String?
    ): Result<PairClaimResponse> = withContext(Dispatchers.IO) {
        parseErrorBody(
            runCatching {
                // Blank code or token is sent as null, not as an empty string.
                service.claim(
                    request = PairClaimRequest(
                        code = code?.takeIf { it.isNotBlank() },
                        token = pairToken?.takeIf { it.isNotBlank() }
                    )
                )
            },
            PairClaimResponse::class.java
        ).onFailure { Log.w(TAG, "claim de pareamento falhou", it) }
    }

    /** Inicia um pareamento authenticated with the (signed-in) account. */
    suspend fun startPair(context: Context): Result<PairStartResponse> =
        withContext(Dispatchers.IO) {
            val user = SessionPrefs.getSavedUsername(context)
            val password = SessionPrefs.getSavedPassword(context)
            // Without saved credentials the call fails locally and no request is made.
            if (user.isNullOrBlank() || password.isNullOrBlank()) {
                return@withContext Result.failure(IllegalStateException("sem conta logada"))
            }
            parseErrorBody(
                runCatching {
                    service.start(
                        request = PairStartRequest(user, password, DeviceInfoProvider.getInfo().model)
                    )
                },
                PairStartResponse::class.java
            ).onFailure { Log.w(TAG, "start de pareamento falhou", it) }
        }

    suspend fun pairStatus(pairToken: String?): Result<PairStatusResponse> =
        withContext(Dispatchers.IO) {
            // Unlike claimPair, the token is passed as given, blank values included.
            parseErrorBody(
                runCatching { service.status(request = PairStatusRequest(pairToken)) },
                PairStatusResponse::class.java
            ).onFailure { Log.w(TAG, "status de pareamento falhou", it) }
        }

    private companion object {
        const val TAG = "PairingRepository"
    }
}
