/*
 * Supplies configuration strings built from int arrays by decodeChars, which XORs each element
 * with 0x5a and with its index. baseUrl is computed eagerly when the class loads. The other values
 * are wrapped in kotlin Lazy, so each loader runs only once, on first access. ConfigDecryptor and
 * EmailNormalizer take their passphrase and domain from here.
 */
package app.device;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class StringDecoder {

    public static final StringDecoder INSTANCE = new StringDecoder();

    // Valores de string decodificados sob demanda
    public static final String baseUrl = BaseUrlLoader.INSTANCE.invoke();
    private static final Lazy emailDomain = LazyKt.lazy(EmailDomainLoader.INSTANCE);
    private static final Lazy thirdValue = LazyKt.lazy(ThirdValueLoader.INSTANCE);
    private static final Lazy imageBaseUrl = LazyKt.lazy(ImageBaseUrlLoader.INSTANCE);
    private static final Lazy configPassphrase = LazyKt.lazy(ConfigPassphraseLoader.INSTANCE);

    private StringDecoder() { }

    public static final String decode(StringDecoder decoder, int[] intArray) {
        return decoder.decodeChars(intArray);
    }

    // Decodifica usando XOR
    private final String decodeChars(int[] intArray) {
        StringBuilder sb = new StringBuilder(intArray.length);
        for (int i = 0; i < intArray.length; i++) {
            // XOR com chave (90) e índice para obfuscar os caracteres
            int k = (intArray[i] ^ 0x5a) ^ (i & 255);
            sb.append((char) (k & 255));
        }
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    // Getters públicos para cada valor decodificado
    public final String getConfigPassphrase() {
        return (String) configPassphrase.getValue();
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getImageBaseUrl() {
        return (String) imageBaseUrl.getValue();
    }

    public final String getEmailDomain() {
        return (String) emailDomain.getValue();
    }
}
