package app.device;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ConfigDecryptor {

    public static final ConfigDecryptor INSTANCE;

    static {
        ConfigDecryptor decryptor = new ConfigDecryptor();
        INSTANCE = decryptor;
    }

    private ConfigDecryptor() { }

    // Descriptografa payload AES-256-CBC codificado em Base64
    public final String decrypt(String payloadBase64) {
        E3.k_2.e(payloadBase64, "encBase64");

        Object decryptResult;
        try {
            r3.m_2.a_2 companion = r3.m_2.f;

            // Decodifica payload Base64 recebido
            String cleanedBase64 = L3.m_2.F0(payloadBase64).toString();
            byte[] payload = Base64.decode(cleanedBase64, 0);

            // Valida tamanho mínimo (16 bytes IV + conteúdo)
            if (payload.length <= 16) {
                return null;
            }

            // Extrai IV (primeiros 16 bytes) e conteúdo cifrado (resto)
            E3.k_2.b(payload);
            byte[] iv = s3.i_2.k(payload, 0, 16);
            byte[] cipherData = s3.i_2.k(payload, 16, payload.length);

            // Deriva chave AES-256 via SHA-256 da passphrase
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            String passphrase = StringDecoder.INSTANCE.getFifthValue();
            byte[] passphraseHash = sha256.digest(passphrase.getBytes(L3.d_2.b));

            // Inicializa cifra AES/CBC/PKCS5Padding em modo descriptografia
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(2, new SecretKeySpec(passphraseHash, "AES"), new IvParameterSpec(iv));

            // Executa descriptografia
            byte[] plaintext = cipher.doFinal(cipherData);
            E3.k_2.d(plaintext, "doFinal(...)");

            decryptResult = r3.m_2.b(new String(plaintext, L3.d_2.b));
        } catch (Throwable throwable) {
            r3.m_2.a_2 companion = r3.m_2.f;
            decryptResult = r3.m_2.b(r3.n_2.a(throwable));
        }

        // Retorna texto descriptografado ou null em caso de erro
        Throwable errorCause = r3.m_2.d(decryptResult);
        if (errorCause != null) {
            Log.w("ConfigCrypto", "decifragem da config falhou \u2014 cai no puro", errorCause);
        }

        String result = (String) (!r3.m_2.f(decryptResult) ? decryptResult : null);
        return result;
    }
}
