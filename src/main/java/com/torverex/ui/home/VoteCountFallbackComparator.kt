package com.torverex.ui.home

/** Final fallback — TMDB vote count, highest first. */
internal val VoteCountFallbackComparator: Comparator<Pair<HeroWarmer.KidsHeroItem, Boolean>> =
    compareBy<Pair<HeroWarmer.KidsHeroItem, Boolean>> { it.first.details?.voteCount ?: 0 }.reversed()
