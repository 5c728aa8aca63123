/*
 * Orders SubgenreCount items ascending by KidsTheme's sort key of their subgenre.
 */
package com.torverex.vod

class KidsSectionSortKeyComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) =
        compareValues(
            KidsTheme.sortKey((a as SubgenreCount).subgenre),
            KidsTheme.sortKey((b as SubgenreCount).subgenre),
        )
}
