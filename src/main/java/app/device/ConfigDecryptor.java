/*
 * Decrypts a Base64 AES-256-CBC payload whose first 16 bytes are the IV and whose remaining bytes
 * are the ciphertext, and returns the plaintext as UTF-8. The key is the SHA-256 digest of the
 * passphrase from StringDecoder, so the encrypting side must hash the same passphrase. Failures
 * such as bad Base64, a wrong key or bad padding are logged and become null instead of being
 * thrown.
 */
package app.device;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ConfigDecryptor {

    public static final ConfigDecryptor INSTANCE;

    static {
        ConfigDecryptor decryptor = new ConfigDecryptor();
        INSTANCE = decryptor;
    }

    private ConfigDecryptor() { }

    // Descriptografa payload AES-256-CBC codificado em Base64
    public static final String decrypt(String payloadBase64) {
        Intrinsics.checkNotNullParameter(payloadBase64, "encBase64");

        Object decryptResult;
        try {

            // Decodifica payload Base64 recebido
            String cleanedBase64 = StringsKt.trim(payloadBase64).toString();
            // Flag 0 is Base64.DEFAULT; trimming first drops surrounding whitespace or newlines.
            byte[] payload = Base64.decode(cleanedBase64, 0);

            // Valida tamanho mínimo (16 bytes IV + conteúdo)
            if (payload.length <= 16) {
                // Exactly 16 bytes is also rejected, because that holds an IV with no ciphertext;
                // this early null is not logged.
                return null;
            }

            // Extrai IV (primeiros 16 bytes) e conteúdo cifrado (resto)
            Intrinsics.checkNotNull(payload);
            byte[] iv = java.util.Arrays.copyOfRange(payload, 0, 16);
            byte[] cipherData = java.util.Arrays.copyOfRange(payload, 16, payload.length);

            // Deriva chave AES-256 via SHA-256 da passphrase
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            String passphrase = StringDecoder.INSTANCE.getConfigPassphrase();
            // SHA-256 always yields 32 bytes, which makes the SecretKeySpec an AES-256 key.
            byte[] passphraseHash = sha256.digest(passphrase.getBytes(Charsets.UTF_8));

            // Inicializa cifra AES/CBC/PKCS5Padding em modo descriptografia
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(passphraseHash, "AES"), new IvParameterSpec(iv));

            // Executa descriptografia
            byte[] plaintext = cipher.doFinal(cipherData);
            Intrinsics.checkNotNullExpressionValue(plaintext, "doFinal(...)");

            decryptResult = new String(plaintext, Charsets.UTF_8);
        } catch (Throwable throwable) {
            // The caught exception shares a variable with the decrypted text, and the two are told
            // apart by type below.
            decryptResult = throwable;
        }

        // Retorna texto descriptografado ou null em caso de erro
        Throwable errorCause = decryptResult instanceof Throwable ? (Throwable) decryptResult : null;
        if (errorCause != null) {
            Log.w("ConfigCrypto", "decifragem da config falhou \u2014 cai no puro", errorCause);
        }

        // Any Throwable maps to null here, so callers only see null for every failure after the
        // length check.
        String result = (String) (!(decryptResult instanceof Throwable) ? decryptResult : null);
        return result;
    }
}
