/*
 * Orders kids franchises ascending by KidsTheme's sort key for each name.
 */
package com.torverex.vod

class KidsFranchiseSortKeyComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) =
        compareValues(
            KidsTheme.sortKey((a as KidsFranchise).name),
            KidsTheme.sortKey((b as KidsFranchise).name),
        )
}
