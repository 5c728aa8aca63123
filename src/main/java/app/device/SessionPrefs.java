package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionPrefs {

    public static final SessionPrefs INSTANCE = new SessionPrefs();

    private SessionPrefs() { }

    // SharedPreferences que guarda credenciais e estado de sessão
    // entre execuções do app
    private final SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("session_prefs", 0);
    }

    public final void clearSession(Context context) {
        E3.k_2.e(context, "context");
        prefs(context).edit().clear().apply();
        SessionStore.INSTANCE.clear();
        return;
    }

    // Verifica se há uma sessão persistida
    public final boolean isLoggedIn(Context context) {
        E3.k_2.e(context, "context");
        return prefs(context).getBoolean("logged_in", false);
    }

    // Recupera a senha salva
    public final String getSavedPassword(Context context) {
        E3.k_2.e(context, "context");
        return prefs(context).getString("password", null);
    }

    // Persiste as credenciais do usuário e marca a sessão como ativa
    public final void saveCredentials(Context context, String serverUsername, String password) {
        E3.k_2.e(context, "context");
        E3.k_2.e(serverUsername, "serverUsername");
        E3.k_2.e(password, "password");
        prefs(context).edit()
                .putBoolean("logged_in", true)
                .putString("username", serverUsername)
                .putString("password", password)
                .apply();
        return;
    }

    public final String getSavedUsername(Context context) {
        E3.k_2.e(context, "context");
        return prefs(context).getString("username", null);
    }
}
