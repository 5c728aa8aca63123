package com.torverex.ui.home

/** Sort [HeroWarmer.KidsHeroItem] pairs by trailer presence (true first). */
internal val SortKeyComparator: Comparator<Pair<HeroWarmer.KidsHeroItem, Boolean>> =
    compareBy<Pair<HeroWarmer.KidsHeroItem, Boolean>> { it.second }.reversed()
