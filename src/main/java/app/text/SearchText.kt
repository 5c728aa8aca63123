package app.text

import java.text.Normalizer

private val COMBINING_MARKS = Regex("\\p{Mn}+")

/** Strips accents and other diacritics, e.g. "Séries Ação" gives "Series Acao"; case is kept. */
fun String.normalizeForSearch(): String =
    COMBINING_MARKS.replace(Normalizer.normalize(this, Normalizer.Form.NFD), "")
