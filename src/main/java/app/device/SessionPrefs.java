package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class SessionPrefs {

    public static final SessionPrefs INSTANCE = new SessionPrefs();

    private SessionPrefs() { }

    // SharedPreferences que guarda credenciais e estado de sessão
    // entre execuções do app
    private static final SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("session_prefs", 0);
    }

    public static final void clearSession(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        prefs(context).edit().clear().apply();
        SessionStore.INSTANCE.clear();
        return;
    }

    // Verifica se há uma sessão persistida
    public static final boolean isLoggedIn(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return prefs(context).getBoolean("logged_in", false);
    }

    // Recupera a senha salva
    public static final String getSavedPassword(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return prefs(context).getString("password", null);
    }

    // Persiste as credenciais do usuário e marca a sessão como ativa
    public static final void saveCredentials(Context context, String serverUsername, String password) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serverUsername, "serverUsername");
        Intrinsics.checkNotNullParameter(password, "password");
        prefs(context).edit()
                .putBoolean("logged_in", true)
                .putString("username", serverUsername)
                .putString("password", password)
                .apply();
        return;
    }

    public static final String getSavedUsername(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return prefs(context).getString("username", null);
    }
}
