/*
 * Holds the signed-in session in static fields: gateway configuration, auth response, username and
 * password. These are read through static getters and written through setters on INSTANCE.
 * SessionPrefs.clearSession calls clear after wiping the persisted preferences, so both layers are
 * reset together.
 */
package app.device;

import com.torverex.network.AuthResponse;
import com.torverex.network.GatewayConfig;

public final class SessionStore {

    public static final SessionStore INSTANCE = new SessionStore();

    private SessionStore() { }

    // Container em memória da sessão do usuário
    // usado pelo runtime em execução (não persiste após fechar o app)
    public static GatewayConfig gatewayConfig;
    public static AuthResponse authResponse;
    public static String password;
    public static String username;

    /**
     * Nulls all four fields, so every getter returns null until the setters run again.
     */
    public final void clear() {
        gatewayConfig = null;
        authResponse = null;
        password = null;
        username = null;
    }

    public static final AuthResponse getAuthResponse() {
        return authResponse;
    }

    public static final GatewayConfig getGatewayConfig() {
        return gatewayConfig;
    }

    public static final String getUsername() {
        return username;
    }

    public static final String getPassword() {
        return password;
    }

    public final void setAuthResponse(AuthResponse authResponse) {
        SessionStore.authResponse = authResponse;
        return;
    }

    public final void setGatewayConfig(GatewayConfig gatewayConfig) {
        SessionStore.gatewayConfig = gatewayConfig;
        return;
    }

    public final void setUsername(String str) {
        username = str;
        return;
    }

    /**
     * The password stays as a plain String in memory until clear runs.
     */
    public final void setPassword(String str) {
        password = str;
        return;
    }
}
