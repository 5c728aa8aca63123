/*
 * Authenticates against a gateway in two stages. fetchConfig gets a GatewayConfig, either as plain
 * JSON or as an enc payload, and stores it in SessionStore. executeAuth then posts each username
 * candidate to that config's authUrl. loginWithCandidates always fetches the config before trying
 * candidates in order, and on the first success it writes the response, username and password into
 * SessionStore. login may instead return an AuthResponse already held in SessionStore, either
 * before any network call or after a failed attempt.
 */
package app.device

import android.util.Log
import com.google.gson.Gson
import com.torverex.network.AuthRequest
import com.torverex.network.AuthResponse
import com.torverex.network.GatewayConfig
import com.torverex.network.GatewayResponse

/**
 * Cliente de autenticação com o gateway.
 *
 * Fluxo do app:
 * 1. [fetchConfig] baixa a config do gateway (cifrada ou JSON puro).
 * 2. [loginWithCandidates] autentica com usernames candidatos.
 */
class GatewayAuthClient(
    private val gatewayApi: GatewayApi = GatewayApi.create(),
    private val authApi: AuthApi = AuthApi.create(),
) {

    /**
     * Baixa/decifra a config do gateway e guarda em [SessionStore].
     * Retorna a config.
     */
    private suspend fun fetchConfig(version: String): GatewayConfig {
        val resp = gatewayApi.getConfig(
            app = "torverex",
            version = version,
        )
        var config = extractConfig(resp)
        // The request is repeated with code "0" only when the first response had no plain config
        // but did carry an enc field that was blank or yielded nothing. The retry's plain config
        // field is used as it is.
        if (config == null && resp.config == null && resp.enc != null) {
            // sem config utilizável: repete a requisição com code "0"
            val legacy = gatewayApi.getConfig(
                app = "torverex",
                version = version,
                code = "0",
            )
            config = legacy.config
        }
        // If neither attempt gives a config, error throws IllegalStateException.
        // loginWithCandidates turns it into a failed Result, and fetchConfigSafely catches it
        // through runCatching.
        val finalConfig = config ?: error("Gateway não retornou configuração")
        storeConfig(finalConfig)
        return finalConfig
    }

    /**
     * A plain config is preferred over enc. A blank or missing enc, a failed decrypt or a Gson
     * parse failure each return null instead of throwing.
     */
    private fun extractConfig(resp: GatewayResponse): GatewayConfig? {
        if (resp.config != null) {
            Log.i("GatewayCfg", "config recebida: JSON PURO")
            return resp.config
        }
        val enc = resp.enc?.takeIf { it.isNotBlank() } ?: return null
        Log.i("GatewayCfg", "config recebida: CIFRADA (${enc.length} chars base64)")
        val json = ConfigDecryptor.decrypt(enc) ?: return null
        val sig = ConfigVerifier.verifySignature(json, resp.sig)
        Log.i("GatewayCfg", "assinatura da config: $sig (modo observação)")
        val cfg = runCatching { Gson().fromJson(json, GatewayConfig::class.java) }
            .getOrNull()
        Log.i("GatewayCfg", "config CIFRADA DECIFRADA OK (${json.length} bytes de JSON)")
        return cfg
    }

    private fun storeSession(authResponse: AuthResponse) {
        SessionStore.authResponse = authResponse
    }

    private fun storeConfig(config: GatewayConfig) {
        SessionStore.gatewayConfig = config
    }

    /**
     * On success, SessionStore receives the response, the candidate that worked and the password.
     * On failure nothing is stored, and the response code is wrapped in AuthException so the
     * caller can inspect it.
     */
    private suspend fun executeAuth(
        config: GatewayConfig,
        request: AuthRequest,
        username: String,
    ): Result<AuthResponse> {
        val response = authApi.authenticate(config.authUrl(), request)
        return if (response.isSuccess) {
            storeSession(response)
            SessionStore.username = username
            SessionStore.password = request.password
            Result.success(response)
        } else {
            Result.failure(AuthException(response.code))
        }
    }

    private fun buildUsernameCandidates(typedUsername: String): List<String> {
        // Ordem: forma normalizada primeiro, depois só a local-part (antes do '@').
        val trimmed = typedUsername.trim().lowercase()
        if (trimmed.isEmpty()) return emptyList()
        return listOf(
            EmailNormalizer.normalize(trimmed),          // 1. normalizado
            trimmed.substringBefore('@'),               // 2. local-part
        ).distinct()
    }

    /**
     * Se [rememberMe] for falso e já houver sessão salva, retorna ela.
     * Sem credenciais, usa a sessão salva. Se o login falhar, cai pra
     * sessão salva no SessionStore.
     */
    suspend fun login(
        username: String?,
        password: String?,
        rememberMe: Boolean = false,
    ): Result<AuthResponse> {
        // Já tem login salvo? Retorna sem tentar
        if (!rememberMe) {
            // When rememberMe is false, a cached AuthResponse is returned before the credentials
            // are checked, so no network call is made.
            SessionStore.authResponse?.let {
                return Result.success(it)
            }
        }
        if (username.isNullOrBlank() || password.isNullOrBlank()) {
            return SessionStore.authResponse?.let {
                Result.success(it)
            } ?: Result.failure(IllegalStateException("Sem credenciais salvas"))
        }
        // A failure is replaced by the cached AuthResponse when one exists. Since the check at the
        // top already handles rememberMe false with a cache, this fallback mostly matters when
        // rememberMe is true.
        return loginWithCandidates(username, password).let { result ->
            if (result.isFailure) {
                SessionStore.authResponse?.let { Result.success(it) } ?: result
            } else {
                result
            }
        }
    }

    suspend fun loginWithCandidates(
        typedUsername: String,
        password: String,
        version: String = "0.9.21",
    ): Result<AuthResponse> {
        return try {
            val config = fetchConfig(version)
            val candidates = buildUsernameCandidates(typedUsername)
            var lastFailure: Result<AuthResponse>? = null
            for (username in candidates) {
                val result = executeAuth(
                    config = config,
                    request = AuthRequest(username = username, password = password),
                    username = username,
                )
                if (result.isSuccess) return result
                lastFailure = result
                val code = (result.exceptionOrNull() as? AuthException)?.code
                // Only AuthException code -11 moves on to the next candidate. Any other code ends
                // the loop and returns that failure.
                if (code != -11) break
            }
            // lastFailure stays null only when there were no candidates, because every attempt
            // either returns or sets it.
            lastFailure ?: Result.failure(IllegalStateException("Sem usuário pra tentar"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Versão segura do fetchConfig que retorna Result<...>.
     */
    suspend fun fetchConfigSafely(version: String = "0.9.21"): Result<GatewayConfig> =
        runCatching { fetchConfig(version) }
}
