/*
 * Decides whether a name looks like adult content. The text is decomposed to NFD, combining marks
 * are dropped, and the result is lowercased with the root locale. A fixed keyword pattern is then
 * searched for anywhere in it; null or blank names are never adult.
 */
package com.torverex.channels;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Detecção de conteúdo adulto por palavras-chave no texto (ignorando acentos e caixa).
 */
public final class AdultContent {
    public static final AdultContent INSTANCE = new AdultContent();

    /**
     * The pattern matches substrings with no word boundaries, and each 18 form allows one optional
     * space beside the plus.
     */
    private static final Regex KEYWORDS = new Regex(
            "(xxx|adult|porn|erotic|hentai|sexo|sexy|putaria|nudez|nude|\\+ ?18|18 ?\\+)");

    private static final Regex ACCENT_MARKS = new Regex("\\p{Mn}+");

    private AdultContent() {}

    public static boolean isAdult(String name) {
        if (name == null || StringsKt.isBlank(name)) return false;
        // NFD splits a letter such as é into e plus a combining mark, which ACCENT_MARKS then
        // removes.
        String normalized = Normalizer.normalize(name, Normalizer.Form.NFD);
        Intrinsics.checkNotNullExpressionValue(normalized, "normalize(...)");
        String stripped = ACCENT_MARKS.replace(normalized, "");
        Intrinsics.checkNotNullExpressionValue(
                stripped.toLowerCase(java.util.Locale.ROOT), "toLowerCase(...)");
        return KEYWORDS.containsMatchIn(stripped.toLowerCase(java.util.Locale.ROOT));
    }
}
