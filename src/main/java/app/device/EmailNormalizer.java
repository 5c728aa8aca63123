/*
 * Converts between bare user names and full e-mail addresses, using a domain read from
 * StringDecoder at class load. normalize lowercases the input and appends "@domain" when it has no
 * '@'. stripDomain removes that suffix case-insensitively, so it reverses normalize apart from the
 * lowercasing.
 */
package app.device;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EmailNormalizer {

    public static final EmailNormalizer INSTANCE = new EmailNormalizer();

    private static final String domainSuffix = StringDecoder.INSTANCE.getEmailDomain();

    private EmailNormalizer() { }

    // Remove o sufixo de domínio (@domain) de um email
    // Exemplo: "user@domain" → "user"
    public static final String stripDomain(String rawEmail) {
        String str = null;
        if (rawEmail != null) {
            str = StringsKt.trim(rawEmail).toString();
        }
        if (str == null) {
            // Null input gives "" rather than null.
            str = "";
        }

        String suffix = "@" + domainSuffix;
        boolean endsWithSuffix = StringsKt.endsWith(str, suffix, true);
        if (endsWithSuffix) {
            // Example: "Ana@" plus the domain in upper case still matches and yields "Ana"; the
            // name keeps its case.
            return StringsKt.dropLast(str, suffix.length());
        }

        return str;
    }

    // Normaliza um email anexando o domínio se não contiver @
    // Exemplo: "user" → "user@domain" | "user@hotmail.com" → "user@hotmail.com"
    public static final String normalize(String input) {
        Intrinsics.checkNotNullParameter(input, "input");

        String trimmed = StringsKt.trim(input).toString();
        String normalized = trimmed.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(normalized, "toLowerCase(...)");

        // Empty or whitespace-only input returns "" with no domain appended.
        if (normalized.length() == 0) {
            return normalized;
        }

        if (!StringsKt.contains(normalized, '@', false)) {
            normalized = normalized + "@" + domainSuffix;
        }

        return normalized;
    }
}
