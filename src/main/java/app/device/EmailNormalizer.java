package app.device;

import java.util.Locale;

public final class EmailNormalizer {

    public static final EmailNormalizer INSTANCE = new EmailNormalizer();

    private static final String domainSuffix = StringDecoder.INSTANCE.getSecondValue();

    private EmailNormalizer() { }

    // Remove o sufixo de domínio (@domain) de um email
    // Exemplo: "user@domain" → "user"
    public final String stripDomain(String rawEmail) {
        String str = null;
        if (rawEmail != null) {
            str = L3.m_2.F0(rawEmail).toString();
        }
        if (str == null) {
            str = "";
        }

        String suffix = "@" + domainSuffix;
        boolean endsWithSuffix = L3.m_2.l(str, suffix, true);
        if (endsWithSuffix) {
            return L3.m_2.I0(str, suffix.length());
        }

        return str;
    }

    // Normaliza um email anexando o domínio se não contiver @
    // Exemplo: "user" → "user@domain" | "user@hotmail.com" → "user@hotmail.com"
    public final String normalize(String input) {
        E3.k_2.e(input, "input");

        String trimmed = L3.m_2.F0(input).toString();
        String normalized = trimmed.toLowerCase(Locale.ROOT);
        E3.k_2.d(normalized, "toLowerCase(...)");

        if (normalized.length() == 0) {
            return normalized;
        }

        if (!L3.m_2.C(normalized, '@', false, 2, null)) {
            normalized = normalized + "@" + domainSuffix;
        }

        return normalized;
    }
}
