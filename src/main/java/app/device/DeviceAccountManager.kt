package app.device

import android.content.Context
import android.util.Log

/**
 * Garante que o aparelho tem uma conta do app, pedindo uma conta demo ao
 * servidor e salvando as credenciais para o próximo auto-login.
 *
 * Cenários:
 *   - credenciais presentes      → conta pronta
 *   - sem credenciais (reused)   → precisa vincular/recarregar
 *   - recusada                   → motivo
 *   - sem resposta do servidor   → rede
 */
object DeviceAccountManager {

    sealed class DeviceAccountResult {
        /** Conta pronta: username + password salvos. */
        data class Ready(val username: String, val password: String) : DeviceAccountResult()
        /** Resposta sem credenciais: precisa vincular/recarregar. */
        object NeedsLink : DeviceAccountResult()
        /** Servidor recusou; o motivo vem do servidor. */
        data class Refused(val motivo: String?) : DeviceAccountResult()
        /** Sem resposta do servidor (rede). */
        object NoResponse : DeviceAccountResult()
    }

    suspend fun ensureDeviceAccount(context: Context, repo: AppRepository = AppRepository()): DeviceAccountResult {
        val r = repo.requestDemo(context)
        val d = r.getOrNull()
        if (d == null) {
            Log.w("DeviceAccount", "demo: sem resposta do servidor (rede, já com retry)")
            return DeviceAccountResult.NoResponse
        }
        if (!d.ok) {
            Log.w("DeviceAccount", "demo recusada: ${d.error}")
            return DeviceAccountResult.Refused(d.error)
        }
        val u = d.username
        val p = d.password
        if (!u.isNullOrBlank() && !p.isNullOrBlank()) {
            val norm = EmailNormalizer.normalize(u)
            SessionPrefs.saveCredentials(context, norm, p)
            // Registra o tipo de conta: trial, demo ou padrão.
            if (d.trial != null) AccountKindStore.applyKind(context, d.trial)
            else if (d.demo) AccountKindStore.markDemo(context)
            else AccountKindStore.ensureDefaultKind(context)
            Log.i("DeviceAccount", "conta do aparelho pronta (demo=${d.demo}, reused=${d.reused})")
            return DeviceAccountResult.Ready(norm, p)
        }
        Log.w("DeviceAccount", "demo reused sem credenciais (reused=${d.reused}) — vincular/recarregar")
        return DeviceAccountResult.NeedsLink
    }
}
