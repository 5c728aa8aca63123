package com.torverex.vod

/** Parses the matched text as a year, or null if it is not a number. */
object YearFromNameMapper : (MatchResult) -> Int? {
    /**
     * Text outside the Int range also yields null, because toIntOrNull never throws.
     */
    override fun invoke(match: MatchResult) = match.value.toIntOrNull()
}
