package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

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

    // Recupera a senha salva: cifrada com a chave do Android Keystore; "password" em texto puro só
    // existe numa instalação anterior, até o próximo saveCredentials. Null se não decifrar.
    public static final String getSavedPassword(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String sealed = prefs(context).getString("password_enc", null);
        if (sealed == null) {
            return prefs(context).getString("password", null);
        }
        try {
            byte[] data = Base64.decode(sealed, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, data, 0, 12));
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // Cifra a senha (AES-GCM, IV de 12 bytes à frente); null se o Keystore falhar, e então ela não é salva.
    private static String sealPassword(String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            byte[] data = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, data, iv.length, sealed.length);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    // Chave AES do Android Keystore que cifra a senha salva; criada no primeiro uso.
    private static SecretKey passwordKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        SecretKey key = (SecretKey) keyStore.getKey("session_password", null);
        if (key != null) {
            return key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder("session_password",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    // Persiste as credenciais do usuário e marca a sessão como ativa
    public static final void saveCredentials(Context context, String serverUsername, String password) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serverUsername, "serverUsername");
        Intrinsics.checkNotNullParameter(password, "password");
        prefs(context).edit()
                .putBoolean("logged_in", true)
                .putString("username", serverUsername)
                .remove("password")
                .putString("password_enc", sealPassword(password))
                .apply();
        return;
    }

    public static final String getSavedUsername(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return prefs(context).getString("username", null);
    }
}
